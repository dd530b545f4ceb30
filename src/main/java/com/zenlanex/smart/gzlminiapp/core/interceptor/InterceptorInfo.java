package com.zenlanex.smart.gzlminiapp.core.interceptor;

import com.calverex.android.universal.base.TUNIContext;

/**
 * One API call on its way through the interceptors: who calls what with which params, and the
 * result once there is one.
 */
public class InterceptorInfo {

    public final TUNIContext pluginUniContext;
    public final String miniAppId;
    public String module;
    public String method;
    public String params;
    public String result;

    public InterceptorInfo(TUNIContext pluginUniContext, String miniAppId, String module, String method, String params) {
        this.pluginUniContext = pluginUniContext;
        this.miniAppId = miniAppId;
        this.module = module;
        this.method = method;
        this.params = params;
    }
}
