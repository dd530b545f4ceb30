/*
 * Writes one info log line for each sub-function outcome under the SubFunctionStat tag, holding
 * the sub-function id, the device id and the success flag.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Records a device-detail sub-function's outcome in the log of stat events.
 */
final class StatUtil {
    private static final String TAG = "SubFunctionStat";

    private StatUtil() {
    }

    static void setSubFunctionEvent(String subFunctionId, DeviceBean deviceBean, Map<String, Object> extra, boolean success) {
        // A null device logs devId:null; a null extra adds nothing, otherwise the map's text
        // follows after a space.
        L.i(TAG, "subFunction:" + subFunctionId + " devId:" + (deviceBean == null ? null : deviceBean.getDevId())
                + " success:" + success + (extra == null ? "" : " " + extra));
    }
}
