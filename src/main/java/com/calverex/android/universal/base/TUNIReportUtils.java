/*
 * Writes one log line, tagged TUNIReport, for each plugin call, reply or lifecycle step, and
 * prefixes each line with who() for the context.
 */
package com.calverex.android.universal.base;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;

import java.util.Map;

/**
 * Records plugin calls and container lifecycle of a context in the SDK log.
 */
public final class TUNIReportUtils {

    private static final String TAG = "TUNIReport";

    private TUNIReportUtils() {
    }

    private static String who(TUNIContext context) {
        // Example: a MiniAppWeb context with app id abc gives "MiniAppWeb/abc"; with no app id set
        // it gives "MiniAppWeb/null".
        return context == null ? "-" : context.getChannel() + "/" + context.getAppId();
    }

    public static void reportTTTFunctionCallSuccess(TUNIContext context, String module, String method, String params) {
        L.d(TAG, who(context) + " call " + module + "." + method + " ok");
    }

    public static void reportTTTFunctionCallFail(TUNIContext context, String module, String method, String params,
                                                 Map<String, ?> extra) {
        // Failures are logged at warn level with the extra map as JSON. Params and results are not
        // written into any line.
        L.w(TAG, who(context) + " call " + module + "." + method + " failed " + JSON.toJSONString(extra));
    }

    public static void reportTTTFunctionCallback(TUNIContext context, String module, String method, String params,
                                                 Object result) {
        L.d(TAG, who(context) + " callback " + module + "." + method);
    }

    public static void reportTTTLifecycle(TUNIContext context, String lifecycle) {
        L.d(TAG, who(context) + " " + lifecycle);
    }
}
