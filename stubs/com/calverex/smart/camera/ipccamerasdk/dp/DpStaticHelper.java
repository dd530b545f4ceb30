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

    /** The DP's value as the device last reported it, or null when it reports none. */
    public static <T> T getCurrentValue(String devId, String dpCode, Class<T> type) {
        return DeviceStandIn.get().dps(devId).getObject(dpCode, type);
    }
}
