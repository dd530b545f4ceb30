package com.zenlanex.smart.gzlminiapp.core.interceptor;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

/**
 * The interceptor of a mini-app's (or a widget's) API calls: every call goes on to the plugins,
 * and a call that got no result is answered with the internal error envelope.
 */
public class GZLMainInterceptor extends BaseInterceptor {

    private MiniApp miniApp;
    private MiniAppInfo miniAppInfo;
    private final boolean isWidget;

    public GZLMainInterceptor(MiniApp miniApp, boolean isWidget) {
        this.miniApp = miniApp;
        this.isWidget = isWidget;
    }

    public GZLMainInterceptor(MiniAppInfo miniAppInfo, boolean isWidget) {
        this.miniAppInfo = miniAppInfo;
        this.isWidget = isWidget;
    }

    public void notifyUpdate(MiniApp miniApp) {
        this.miniApp = miniApp;
    }

    public void updateMiniAppInfo(MiniAppInfo miniAppInfo) {
        this.miniAppInfo = miniAppInfo;
    }

    public boolean isWidget() {
        return isWidget;
    }

    @Override
    public DealAction interceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback) {
        return DealAction.NEXT;
    }

    @Override
    public String interceptResult(InterceptorInfo info) {
        if (info.result == null) {
            return JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR));
        }
        return info.result;
    }
}
