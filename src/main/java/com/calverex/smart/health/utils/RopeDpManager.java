package com.calverex.smart.health.utils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.common.utils.L;

/**
 * A skipping rope (category ts) keeps its last sessions in its DPs: asking for them makes the
 * rope report them, and its registered listener stores them.
 */
public class RopeDpManager {

    public static void getDp(String devId) {
        L.i("health_data_center", "RopeDpManager getDp " + devId);
        ThingOSDevice.queryDps(devId);
    }
}
