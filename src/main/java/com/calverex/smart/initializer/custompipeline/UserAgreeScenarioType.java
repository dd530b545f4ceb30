/*
 * Starts the application scenario pipeline registered under NAME at most once. That happens either
 * from init, when the user aggregation plugin reports a logged-in user, or from a direct call to
 * startUserAgreeTask. The static init flag turns repeated starts into no-ops. The same call sets
 * hasAgreePrivacyPolicy, the flag the request interceptor lambda checks on every request.
 */
package com.calverex.smart.initializer.custompipeline;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.AbsScenarioType;

import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用户同意隐私协议
 */
public class UserAgreeScenarioType extends AbsScenarioType {

    private static final String TAG = "UserAgreeScenarioType";
    //流水线记录名称
    public static final String NAME = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    private static Interceptor sInterceptor;
    private static OkHttpClient.Builder sBuilder;

    //先同意隐私政策才能往下走
    private static boolean hasAgreePrivacyPolicy;
    private static boolean init;

    public static void init(){
        // isUserAgreed returns the login state, not a stored consent. When there is no plugin or
        // user manager it returns false, and nothing starts.
        if(isUserAgreed()){
            startUserAgreeTask();
        }
    }

    private static void initOkHttp() {
        sBuilder = ThingSmartNetWork.getOkHttpClient().newBuilder();
        sInterceptor = chain -> {
            // Until the flag is true, the request never reaches the network. The caller gets a
            // locally built 401 response with an empty JSON body.
            if (!hasAgreePrivacyPolicy) {
                return new Response.Builder()
                        .request(chain.request())
                        .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                        .protocol(Protocol.HTTP_2)
                        .message("NOT AGREE PRIVACY POLICY")
                        .body(ResponseBody.create(MediaType.get("application/json"), ""))
                        .build();
            }
            return chain.proceed(chain.request());
        };

        sBuilder.addInterceptor(sInterceptor);
        ThingSmartNetWork.setOkHttpClient(sBuilder.build());

    }

    private static void removeOkHttpIntercept() {
        if (sBuilder != null && sInterceptor != null && !sBuilder.interceptors().isEmpty()) {
            //移除隐私政策没通过的拦截器
            sBuilder.interceptors().remove(sInterceptor);
        }
    }

    public static void startUserAgreeTask() {
        // The guard makes the method idempotent: a second call returns before it logs, sets the
        // flag or restarts the pipeline.
        if (init) return;
        init = true;
        LogUtil.i(TAG, "startUserAgree Task");
        // The flag is set before the pipeline starts, so requests made by pipeline tasks already
        // pass the interceptor check.
        hasAgreePrivacyPolicy = true;
        PipeLineManager.startApplicationScenarioPipeLine(NAME);
    }

    public static boolean isUserAgreed() {
        // Each lookup is null-checked, and any missing link in the chain falls through to false.
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin != null) {
            IUser coreManager = plugin.getUserCoreManager();
            if (coreManager != null) {
                return coreManager.isLogin();
            }
        }
        return false;
    }

}
