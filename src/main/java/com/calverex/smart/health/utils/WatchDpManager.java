package com.calverex.smart.health.utils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.common.utils.L;

/**
 * A watch (category sb) keeps the day's measurements in its DPs: asking for them makes the watch
 * report them, and its registered listener stores them.
 */
public class WatchDpManager {

    public static void getDp(String devId) {
        L.i("health_data_center", "WatchDpManager getDp " + devId);
        ThingOSDevice.queryDps(devId);
    }
}
