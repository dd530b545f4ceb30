package com.calverex.smart.camera.optimize.lowpower;

import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * The low-power pre-connect switches that the app's pack configuration gives.
 */
public final class ThingConfigUtils {

    private ThingConfigUtils() {
    }

    /** Whether low-power cameras are pre-connected ("ipc_low_power_pre_connect"). */
    public static boolean isNeedLowPowerPreConnectByNG() {
        return PackConfig.getBoolean("ipc_low_power_pre_connect", false);
    }

    /** The pre-connect settings as JSON ("ipc_low_power_pre_connect_config"), or null. */
    public static String lowPowerPreConnectConfigByNG() {
        return PackConfig.getString("ipc_low_power_pre_connect_config", null);
    }
}
