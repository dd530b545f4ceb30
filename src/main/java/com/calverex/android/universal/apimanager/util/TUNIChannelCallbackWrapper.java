/*
 * Decorates a reply channel: invoke logs the reply with the call's context, module, method and
 * params through TUNIReportUtils, then hands the same data to the wrapped callback.
 */
package com.calverex.android.universal.apimanager.util;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;

/**
 * Passes a plugin's reply on to the caller's channel, recording it first.
 */
public class TUNIChannelCallbackWrapper<T> implements ITUNIChannelCallback<T> {

    private final TUNIContext context;
    private final String module;
    private final String method;
    private final String params;
    private final ITUNIChannelCallback<T> callback;

    public TUNIChannelCallbackWrapper(TUNIContext context, String module, String method, String params,
                                      ITUNIChannelCallback<T> callback) {
        this.context = context;
        this.module = module;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void invoke(String data) {
        TUNIReportUtils.reportTTTFunctionCallback(context, module, method, params, data);
        // The report is made even when there is no callback, so a reply nobody listens to is still
        // logged.
        if (callback != null) {
            callback.invoke(data);
        }
    }
}
