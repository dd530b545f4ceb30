package com.zenlanex.smart.gzlminiapp.core.api.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.logger.LogUtil;

/**
 * The container's log: the modules' log, and verbose lines, through the SDK logger.
 */
public final class GZLLog extends LogUtil {

    private GZLLog() {
    }

    public static void v(String tag, String msg) {
        L.v(tag, msg);
    }
}
