/*
 * Turns a TUNIPluginError into a JSON reply on the fail channel. The first overload logs the
 * failure before replying; the second only replies.
 */
package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.Collections;

/**
 * Answers a failed plugin call with the error's result envelope.
 */
public final class TUNIChannelErrorUtil {

    private TUNIChannelErrorUtil() {
    }

    public static <T> void callback(TUNIContext context, String module, String method, String params,
                                    ITUNIChannelCallback<T> fail, TUNIPluginError error) {
        // error must not be null here, because its message is read into the report's extra map
        // under errorMsg.
        TUNIReportUtils.reportTTTFunctionCallFail(context, module, method, params,
                Collections.singletonMap("errorMsg", error.getMsg()));
        callback(context, fail, error);
    }

    public static <T> void callback(TUNIContext context, ITUNIChannelCallback<T> fail, TUNIPluginError error) {
        // With no fail channel nothing is sent, and this overload logs nothing.
        if (fail != null) {
            fail.invoke(JSON.toJSONString(TUNIResultUtil.syncError(error)));
        }
    }
}
