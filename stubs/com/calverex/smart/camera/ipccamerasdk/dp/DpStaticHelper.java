/*
 * Stand-in for the camera SDK's static DP look-ups: a DP is supported when the device reports it
 * in the device data file (DeviceStandIn).
 */
package com.calverex.smart.camera.ipccamerasdk.dp;

import com.calverex.smart.stub.DeviceStandIn;

public final class DpStaticHelper {

    private DpStaticHelper() {
    }

    public static boolean isDPSupport(String devId, String dpCode) {
        return DeviceStandIn.get().dps(devId).containsKey(dpCode);
    }
}
