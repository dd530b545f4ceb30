/*
 * Routes mini-widget API calls to TUNIApiManager through a per-widget GZLUniMiniWidgetContext
 * built once in the constructor with the referer bundle, security manager, app id and sandbox
 * directories. Each sync or async call first goes to GZLMainInterceptor, which may answer it
 * itself; otherwise the manager handles it, and a success result passes back through
 * interceptResult. When IDE debugging is on, async network calls are mirrored to the IDE as
 * request and response pairs. Event registration observes a ThingLiveBus channel and forwards
 * events to the WebView bridge, and unregistering removes that channel by the name saved at
 * registration.
 */
package com.zenlanex.smart.gzlminiapp.widget.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.IApiChannel;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.TUNISecurityManagerImpl;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.channel.TUNIExtraEnvImpl;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkModel;
import com.zenlanex.smart.gzlminiapp.core.interceptor.BaseInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLMainInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.InterceptorInfo;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.widget.api.IMiniWidgetJsBridge;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetActivityEventLifeCycle;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * apichannel
 */
public class WidgetApiChannel implements IApiChannel, IWidgetActivityEventLifeCycle {

    /**
     * Bundle key for the referer; a default is written only when the caller did not supply one.
     */
    private static final String INNER_BUNDLE_REFERER_KEY = "miniapp_inner_referer";
    /**
     * Built in initUniContext from the deploy's MiniAppInfo, which may be null at that point.
     */
    private GZLMainInterceptor interceptor;

    private final GodzillaMiniWidgetDeploy widgetDeploy;
    private GZLUniMiniWidgetContext pluginUniContext;
    /**
     * Set only by the bridge-taking registerEventChannel; until then unregisterEventChannel does
     * nothing.
     */
    private String eventChannelName;
    //只监听ATOP的TUNIAPIRequestManager.apiRequestByAtop和TUNINetworkManager.request方法
    private static final String TY_AUTH_API_ATOP = "TUNIAPIRequestManager.apiRequestByAtop";
    private static final String TY_REQUEST = "TUNINetworkManager.request";

    public WidgetApiChannel(GodzillaMiniWidgetDeploy miniObj, Bundle miniExtra) {
        this.widgetDeploy = miniObj;
        // 初始化
        initUniContext(miniExtra);
    }

    private void initUniContext(Bundle miniExtra) {
        pluginUniContext = new GZLUniMiniWidgetContext(widgetDeploy.getContext(), widgetDeploy,
                TUNIChannelType.MiniAppWeb);

        // A null bundle is replaced with a new one, while a non-null bundle from the caller is
        // written into directly.
        if (miniExtra == null) {
            miniExtra = new Bundle();
        }
        if (!miniExtra.containsKey(INNER_BUNDLE_REFERER_KEY)) {
            //默认使用分包page-frame作为referer
            miniExtra.putString(INNER_BUNDLE_REFERER_KEY, String.format("%s/%s/%s/page-frame.html",
                    FileConstants.MINI_APP_SCHEME_HOST,
                    widgetDeploy.getMiniAppId(), widgetDeploy.getMiniAppVersion()));
        }

        pluginUniContext.putExtraBundle(miniExtra);

        MiniAppInfo miniAppInfo = widgetDeploy.getMiniAppInfo();
        // The interceptor is created whether or not miniAppInfo is null; only the security manager
        // below depends on it.
        interceptor = new GZLMainInterceptor(miniAppInfo, true);

        // 权限相关
        if (miniAppInfo != null) {
            TUNISecurityManagerImpl securityManager = new TUNISecurityManagerImpl(miniAppInfo);
            pluginUniContext.setSecurityManager(securityManager);
        }

        String miniProgramId = "";
        String updateVersion = "";
        // Without miniAppInfo, the program id and version stay empty, and the app id and sandbox
        // paths below use those empty values.
        if (miniAppInfo != null) {
            miniProgramId = miniAppInfo.getMiniProgramId();
            updateVersion = miniAppInfo.getVersionCode();
        }

        //设置AppId
        pluginUniContext.setAppId(miniProgramId);

        //临时目录
        String tempPath = GZLSandboxMiniApp.getInstance().getUserTempPath(miniProgramId);

        //持久数据目录
        String userDataPath = GZLSandboxMiniApp.getInstance().getUserDataPath(miniProgramId);

        //缓存目录
        String cacheDir = GZLSandboxMiniApp.getInstance().getUserCachePath(miniProgramId);

        // Ties API calls to this program's id, version and its temp, user-data and cache
        // directories from the sandbox.
        TUNIExtraEnv extEnv = new TUNIExtraEnvImpl(null);
        extEnv.setEnvId(miniProgramId);
        extEnv.setEnvVersion(updateVersion);
        extEnv.setTempDir(tempPath);
        extEnv.setUserDataDir(userDataPath);
        extEnv.setCacheDir(cacheDir);

        pluginUniContext.setExtraEnv(extEnv);
    }

    /**
     * 同步接口调用
     */
    @Override
    public final String universalApiSync(String miniAppId, String uniEntity, String action, String actionData) {

        // Returns a serialized internal-error result instead of throwing.
        if (pluginUniContext == null) {
            GZLLog.e("ApiChannel-Call", "---pluginUniContext is null--Sync--");
            return JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR));
        }

        InterceptorInfo info = new InterceptorInfo(pluginUniContext, miniAppId, uniEntity, action, actionData);

        // Sync calls pass no callback, so any action other than NEXT means the interceptor has
        // already put its answer into info.
        BaseInterceptor.DealAction intercepted = interceptor.interceptApi(info, null);
        if (intercepted != BaseInterceptor.DealAction.NEXT) {
            GZLLog.i("ApiChannel-Call", "--Interceptor. Sync--module: " + info.module + ", method: " + info.method
                    + ", params: " + info.params + ", result: " + info.result);
            return interceptor.interceptResult(info);
        }

        // The manager's answer is stored on info so that interceptResult can post-process it
        // before it is returned.
        info.result = TUNIApiManager.callSync(info.pluginUniContext, info.module, info.method, info.params);
        String syncResult = info.result;
        GZLLog.i("ApiChannel-Call", "--Sync--module: " + info.module + ", method: " + info.method + ", params: "
                + info.params + ", result: " + info.result);
        return interceptor.interceptResult(info);
    }

    /**
     * 发送Apm网络埋点接口数据 给小程序ide 使用
     */
    private void sendWidgetIDENetworkInfo(String uniEntity, String action, String miniAppId,String requestData,String responseData) {
        // Returns at once unless IDE debugging is active for this app id.
        GZLDebugUtil debugUtil = GZLDebugUtil.INSTANCE;
        if (!debugUtil.isIDEDebug(miniAppId)) return;

        // Joins the entity and action, for example TUNINetworkManager and request into
        // TUNINetworkManager.request; any other API is ignored.
        String apiName = uniEntity + "." + action;
        //只监听ATOP,HTTP
        if(!(TY_AUTH_API_ATOP.equals(apiName) || TY_REQUEST.equals(apiName))){
            return;
        }
        IDEDebugAppNetworkModel ideDebugModel = new IDEDebugAppNetworkModel(requestData, responseData);
        GZLLog.i("WidgetApiChannel","sendWidgetIDENetworkInfo request = " + requestData +"\n"+ "result = " + responseData);
        ThingLiveBus.of(IDEDebugAppNetworkEvent.class).onEvent().send(ideDebugModel);
    }

    /**
     * 异步接口调用
     */
    @Override
    public final void universalApi(String miniAppId, String uniEntity, String action, String actionData, String taskId,
                                   IApiResultCallback<String> apiCallback) {

        if (pluginUniContext == null) {
            GZLLog.e("ApiChannel-Call", "---pluginUniContext is null---");
            // Reports the literal "fail" with the task id when no context exists.
            failCallback("fail", taskId, apiCallback);
            return;
        }

        InterceptorInfo interceptorInfo = new InterceptorInfo(pluginUniContext, miniAppId, uniEntity, action,
                actionData);

        // This callback is used only when the interceptor handles the call itself. Success passes
        // through interceptResult, while failure data goes out unchanged.
        BaseInterceptor.DealAction intercepted = interceptor.interceptApi(interceptorInfo, new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                interceptorInfo.result = data;

                String intercepterResult = interceptor.interceptResult(interceptorInfo);
                successCallback(intercepterResult, taskId, apiCallback);

                GZLLog.i("ApiChannel-Call", "--Interceptor. success--module: " + interceptorInfo.module + ", method: "
                        + interceptorInfo.method + ", params: " + interceptorInfo.params + ", result: "
                        + intercepterResult);
            }

            @Override
            public void onFail(String data) {
                failCallback(data, taskId, apiCallback);

                GZLLog.e("ApiChannel-Call", "--Interceptor. fail--module: " + interceptorInfo.module + ", method: "
                        + interceptorInfo.method + ", params: " + interceptorInfo.params + ", result: " + data);
            }
        });
        // Intercepted calls finish through the callback above and never reach the manager or the
        // IDE network mirror.
        if (intercepted != BaseInterceptor.DealAction.NEXT) {
            GZLLog.i("ApiChannel-Call", "--Is interceptor, not to TTT--");
            return;
        }

        // Both outcomes are mirrored to the IDE, but only success data passes through
        // interceptResult before reaching apiCallback.
        TUNIApiManager.call(interceptorInfo.pluginUniContext,
                interceptorInfo.module, interceptorInfo.method, interceptorInfo.params,
                new ITUNIChannelCallback() {
                    @Override
                    public void invoke(String data) {
                        sendWidgetIDENetworkInfo(uniEntity,action,miniAppId,interceptorInfo.params,data);
                        interceptorInfo.result = data;
                        String interceptorResult = interceptor.interceptResult(interceptorInfo);
                        successCallback(interceptorResult, taskId, apiCallback);
                    }
                }, new ITUNIChannelCallback() {

                    @Override
                    public void invoke(String data) {
                        sendWidgetIDENetworkInfo(uniEntity,action,miniAppId,interceptorInfo.params,data);
                        failCallback(data, taskId, apiCallback);
                    }
                });
    }

    /**
     * A null apiCallback drops the result without any notice; failCallback below does the same.
     */
    private void successCallback(String data, String taskId, IApiResultCallback<String> apiCallback) {
        if (apiCallback != null) {
            apiCallback.onSuccess(data, taskId);
        }
    }

    private void failCallback(String data, String taskId, IApiResultCallback<String> apiCallback) {
        if (apiCallback != null) {
            apiCallback.onFail(data, taskId);
        }
    }

    // 注册消息
    public void registerEventChannel(IMiniWidgetJsBridge apiCallback) {
        // The channel name is derived from this widget's context and saved so that
        // unregisterEventChannel can remove it. Each call adds another observer.
        eventChannelName = TUNIEventBus.channelName(pluginUniContext);

        // Observer registration is posted to the main thread whatever thread calls this method.
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ThingLiveBus.with(eventChannelName, TUNIEvent.class).observeForever(tuniEvent -> {
                    if (tuniEvent != null) {
                        // Null events are skipped, and an event with null data is forwarded with
                        // an empty string instead of JSON.
                        String subEventData = "";
                        if (tuniEvent.data != null) {
                            subEventData = JSON.toJSONString(tuniEvent.data);
                        }
                        GZLLog.i("ApiChannel", "event changed: " + subEventData);

                        if (apiCallback != null) {
                            // Each event is tagged with the widget app id and real page path from
                            // the context, plus the event name and task id.
                            apiCallback.sendEventToWebView(pluginUniContext.getWidgetAppId(),
                                    pluginUniContext.getRealPagePath(), tuniEvent.eventName,
                                    subEventData, tuniEvent.taskId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing; registration happens only in the overload that takes a bridge.
     */
    @Override
    public void registerEventChannel() {
    }

    @Override
    public void getPluginConstants(IGZLResultCallback2<String> callback) {
        // A null callback silently drops both the constants result and the failure.
        TUNIApiManager.getPluginConstantsWithContext(pluginUniContext, (data) -> {
            if (callback != null) {
                callback.onSuccess(data);
            }
        }, (data) -> {
            if (callback != null) {
                callback.onFail(data);
            }
        });
    }

    @Override
    public void unregisterEventChannel() {
        if (!TextUtils.isEmpty(eventChannelName)) {
            // Removes the whole named channel together with the observer added at registration.
            ThingLiveBus.remove(eventChannelName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded only when a context exists.
        if (pluginUniContext == null) {
            return;
        }
        TUNIApiManager.onRequestPermissionsResult(pluginUniContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the manager with this widget's context so the API that
        // started them can resume.
        if (pluginUniContext == null) {
            return;
        }
        TUNIApiManager.onActivityResult(pluginUniContext, requestCode, resultCode, data);
    }

}
