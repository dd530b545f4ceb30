/*
 * Stand-in for the camera SDK's DP helper: a DP is supported when the device reports it in the
 * device data file (DeviceStandIn).
 */
package com.calverex.smart.camera.ipccamerasdk.dp;

import com.calverex.smart.stub.DeviceStandIn;

public class DpHelper {

    private final String devId;

    public DpHelper(String devId) {
        this.devId = devId;
    }

    public boolean querySupportByDPCode(String dpCode) {
        return DeviceStandIn.get().dps(devId).containsKey(dpCode);
    }
}
