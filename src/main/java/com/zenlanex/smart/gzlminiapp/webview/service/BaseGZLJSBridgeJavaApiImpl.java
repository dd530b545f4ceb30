/*
 * Implements the Java side of a JS bridge, generic over an engine runtime type T and a JS value
 * type V, and forwards JS calls to the current MiniApp or to an optional RN bridge protocol. JS
 * functions that must outlive the call that passed them are kept as twins made by jsHelper and
 * released when they are replaced, cleared or fired, or when release() runs. This applies to three
 * event handlers and to timer callbacks stored under string keys. Native code later pushes data
 * back through callbackApiEvent, callbackMiniAppEvent and callbackAppChannelMessage, which call
 * whichever handler setGlobalGZLEventHandler, setEventChannel or onMessage last registered. Many
 * methods check for a MiniApp first, and after the jsEnv constructor none is set until
 * updateMiniApp.
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSBase;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.bridge.AbsRNBridgeService;
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.cyrifen.smart.v8.V8Object;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * JSBridge 中与 MiniApp 相关操作的实现
 */
public class BaseGZLJSBridgeJavaApiImpl<T, V> implements IServiceJSBase<V> {


    private final String TAG = "BaseGZLJSBridgeJavaApiImpl";

    private IServiceJSEnvironment jsEnv;

    /**
     * Twin of the handler given to setEventChannel; null before registration and after release.
     */
    private V miniAppEventCallback = null;

    /**
     * Twin of the handler given to setGlobalGZLEventHandler, called with event name, callback id
     * and JSON.
     */
    private V apiEventCallback = null;

    /**
     * Twin of the handler given to onMessage, called with messages from parent or child mini apps.
     */
    private V appChannelCallback = null;

    /**
     * Keys are "timeout" plus the id returned to JS, so id 3 is stored as "timeout3"; an entry is
     * removed and released once it fires or is cleared.
     */
    private final Map<String, V> mapTimeoutCallbacks;
    /**
     * Keys are "interval" plus the id; entries stay until clearInterval or release, because the
     * task repeats.
     */
    private final Map<String, V> mapIntervalCallback;
    private final String KEY_TIMEOUT = "timeout";
    private final String KEY_INTERVAL = "interval";
    /**
     * Last id handed out; starts at 0, so the first timer gets 1.
     */
    private int iTimeoutIndex = 0;
    private int iIntervalIndex = 0;
    protected MiniApp miniApp;
    protected JSHelper<T, V> jsHelper;
    //RN 桥接协议，未找到 RN 桥接服务时为 null
    protected final RNBridgeProtocol<V> rnBridgeProtocol;
    private final boolean closeRNBridge;
    private boolean isRestarting;

    /**
     * Reevaluated on every RN call, so a MiniApp whose config disables the RN API is blocked even
     * when the release rule leaves the bridge open.
     */
    protected boolean isRNBridgeClosed() {
        if (miniApp == null) {
            return closeRNBridge;
        } else {
            return closeRNBridge || !miniApp.getConfig().isEnableRNAPI();
        }
    }

    /**
     * Only stored here; this class never reads the flag itself.
     */
    public boolean isRestarting() {
        return isRestarting;
    }

    public void setRestarting(boolean restarting) {
        isRestarting = restarting;
    }

    /**
     * This path does not set miniApp, so the RN bridge lookup receives a null MiniApp.
     */
    public BaseGZLJSBridgeJavaApiImpl(IServiceJSEnvironment jsEnv, JSHelper<T, V> jsHelper) {
        this.jsEnv = jsEnv;
        this.jsHelper = jsHelper;
        this.mapTimeoutCallbacks = new HashMap<>();
        this.mapIntervalCallback = new HashMap<>();
        this.isRestarting = false;

        RNBridgeProtocol<V> protocol = null;
        if (jsHelper != null) {
            // The RN bridge is looked up once per bridge instance; if no service implements
            // AbsRNBridgeService, rnBridgeProtocol stays null and all RN calls return early.
            MicroService server = MicroServiceManager.getInstance().findServiceByInterface(AbsRNBridgeService.class.getName());
            if (server instanceof AbsRNBridgeService) {
                protocol = ((AbsRNBridgeService) server).getRNBridge(miniApp, jsHelper);
            }
        }

        rnBridgeProtocol = protocol;
        closeRNBridge = GZLMiniAppReleaseRule.closeRNBridge();
    }

    public BaseGZLJSBridgeJavaApiImpl(MiniApp miniApp, JSHelper<T, V> jsHelper) {
        this.miniApp = miniApp;
        // The JS environment comes from the MiniApp, so setTimeout works only when a MiniApp with
        // an environment is given.
        this.jsEnv = miniApp == null ? null : miniApp.getJsEnv();
        this.jsHelper = jsHelper;
        this.mapTimeoutCallbacks = new HashMap<>();
        this.mapIntervalCallback = new HashMap<>();
        this.isRestarting = false;
        RNBridgeProtocol<V> protocol = null;
        if (jsHelper != null) {
            MicroService server = MicroServiceManager.getInstance().findServiceByInterface(AbsRNBridgeService.class.getName());
            if (server instanceof AbsRNBridgeService) {
                protocol = ((AbsRNBridgeService) server).getRNBridge(miniApp, jsHelper);
            }
        }
        rnBridgeProtocol = protocol;
        closeRNBridge = GZLMiniAppReleaseRule.closeRNBridge();
    }

    /**
     * JS 调用 API
     */
    //调用业务JAVA实现
    @Override
    public void serviceInvoke(String serviceName, String method, V callback) {
        if (this.miniApp != null) {
            this.miniApp.serviceInvoke(serviceName, method, callback);
        }
    }

    /**
     * Dereferences miniApp, so it must be non-null; it replaces both the MiniApp and the
     * environment that later calls use.
     */
    public void updateMiniApp(MiniApp miniApp) {
        this.miniApp = miniApp;
        this.jsEnv = miniApp.getJsEnv();
    }

    //加载额外脚本
    public void evalExtraScript(String scripts, V8Object callback) {
        // Both outcomes call the same JS callback in the MiniApp's current runtime, passing the
        // Boolean reported by evalExtraScript.
        miniApp.evalExtraScript(scripts, new IGZLResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (callback != null) {
                    jsHelper.callFunction((T) miniApp.runtime(), (V) callback, success);
                }
            }

            @Override
            public void onFail(Boolean success) {
                if (callback != null) {
                    jsHelper.callFunction((T) miniApp.runtime(), (V) callback, success);
                }
            }
        });
    }

    /**
     * 原生回调JS : 业务触发原生回调JS接口
     *
     * @param commandName 对应JS微服务注册的Name
     * @param callbackId  callbackId
     */
    public void serviceHandlerMethodCallback(String commandName, int callbackId, Object params) {
        // Requires miniApp to be set, since it is used without a null check.
        miniApp.serviceHandlerCallback(commandName, callbackId, params);
    }

    /**
     * universalApi sync
     */
    public String callNativeSync(String moduleName, String command, String params) {
        if (this.miniApp == null) {
            GZLLog.e(TAG, "callNativeSync fail, miniApp is null");
            return "";
        }

        return miniApp.universalApiSync(miniApp.getMiniAppId(), moduleName, command, params);
    }

    /**
     * universalApi async
     */
    public void callNativeAsync(String moduleName, String command, String params, V callback) {
        if (this.miniApp == null) {
            GZLLog.e(TAG, "callNativeAsync fail, miniApp is null");
            return;
        }

        // The callback is twinned because the result arrives after this JS call has returned, when
        // the original handle may no longer be valid.
        final V apiCallback = jsHelper.twin(callback);
        // When the MiniApp intercepts this UI method, it takes over apiCallback and the universal
        // API call is skipped.
        boolean needIntercept = miniApp.interUiMethod(moduleName, command, params, apiCallback);
        if (needIntercept) {
            GZLLog.d(TAG, "GZLJSBridgeJavaApiImpl..=callNativeAsync==interRedirectTo=true,moduleName=" + moduleName + ",method=" + command + ",arguments=" + params);
            return;
        }
        miniApp.universalApi(miniApp.getMiniAppId(), moduleName, command, params, "0", new IApiResultCallback<String>() {
            @Override
            public void onSuccess(String result, String trackId) {
                // The twin is handed back with a "success" or "fail" status, and the MiniApp
                // delivers the result to JS.
                miniApp.apiResultCallback(apiCallback, "success", result);
            }

            @Override
            public void onFail(String result, String trackId) {
                miniApp.apiResultCallback(apiCallback, "fail", result);
            }
        });
    }

    // 注册 API 事件的回调 handler
    public void setGlobalGZLEventHandler(V handler) {
        // Releasing the previous twin first keeps only one handler alive; registering again simply
        // replaces it.
        jsHelper.releaseObject(apiEventCallback);
        apiEventCallback = jsHelper.twin(handler);
    }

    // 注册 miniApp event 的回调 handler
    public void setEventChannel(V handler) {
        jsHelper.releaseObject(miniAppEventCallback);
        miniAppEventCallback = jsHelper.twin(handler);
    }

    // native 分发到 Android 侧的能力
    public void serviceInvokeNative(String type, String status, String extra) {
        if (miniApp == null) {
            return;
        }
        // Dispatches on status, not type; for example, status "setBackInterceptState" with extra
        // {"status":true} enables back interception for the given type. Unknown statuses are
        // ignored.
        switch (status) {
            case "setCloseInterceptState":
                JSONObject object1 = JSON.parseObject(extra);
                boolean status1 = object1.getBoolean("status");
                miniApp.setCloseInterceptState(status1);
                break;
            case "setBackInterceptState":
                JSONObject object2 = JSON.parseObject(extra);
                // getBooleanValue yields false when the field is missing, so absent input disables
                // back interception.
                boolean status2 = object2.getBooleanValue("status");
                miniApp.setBackEventHandler(type, status2);
                break;
            default:
                break;
        }

    }

    // 注册 setTimeout 方法
    public int setTimeout(V callback, int time, final Object... params) {
        // Checks the JS environment rather than the MiniApp, because this timer is posted on that
        // environment.
        if (jsEnv == null) {
            GZLLog.e(TAG, "setTimeout fail, miniApp is null");
            return 0;
        }

        // Wraps before overflow: after MAX_VALUE-1 has been issued, the index resets to 0 and the
        // next id is 1, so ids stay in 1..MAX_VALUE-1 and 0 means failure.
        if (iTimeoutIndex + 1 == Integer.MAX_VALUE) {
            iTimeoutIndex = 0;
        }

        iTimeoutIndex ++;

        String key = KEY_TIMEOUT + iTimeoutIndex;
        V v = mapTimeoutCallbacks.get(key);
        // After wrapping, an id may match a still-stored entry; that old twin is released before
        // its key is overwritten.
        jsHelper.releaseObject(v);

        final V timeoutCallback = jsHelper.twin(callback);
        mapTimeoutCallbacks.put(key, timeoutCallback);
        // If the environment is already released, the twin is stored but no task is posted, and
        // the id is still returned.
        if (jsEnv != null && !jsEnv.isRelease()) {
            jsEnv.postTaskDelay(key, time, false, new IGZLResultCallback<String>() {
                @Override
                public void callback(String s) {
                    // The task's key arrives as s; if clearTimeout or release removed the entry
                    // first, nothing is called.
                    Object callback = mapTimeoutCallbacks.get(s);
                    if (callback != null) {
                        jsHelper.callFunction(jsEnv != null ? (T) jsEnv.runtime() : null, (V) callback, params);
                    }

                    // One-shot: the entry is removed and its twin released after firing, whether
                    // or not a callback was found.
                    jsHelper.releaseObject(mapTimeoutCallbacks.remove(s));

                }
            });
        }

        return iTimeoutIndex;
    }

    // 注册 setInterval 方法
    public int setInterval(V callback, int time, final Object... params) {
        // Intervals are posted on the MiniApp, not on the JS environment, so a MiniApp is required
        // here.
        if (miniApp == null) {
            GZLLog.e(TAG, "setInterval fail, miniApp is null");
            return 0;
        }

        if (iIntervalIndex + 1 == Integer.MAX_VALUE) {
            iIntervalIndex = 0;
        }

        iIntervalIndex ++;

        String key = KEY_INTERVAL + iIntervalIndex;
        V v = mapIntervalCallback.get(key);
        jsHelper.releaseObject(v);
        final V intervalCallback = jsHelper.twin(callback);
        mapIntervalCallback.put(key, intervalCallback);

        // Posted with repeat set to true; each firing looks the key up again, so once
        // clearInterval or release removes the entry, later firings do nothing.
        miniApp.postTaskDelay(key, time, true, s -> {
            Object obj = mapIntervalCallback.get(s);
            // Skips a firing when the MiniApp has no runtime, for example before it is ready or
            // after teardown; the entry is kept for later firings.
            if (obj != null && miniApp.runtime() != null) {
                jsHelper.callFunction((T) miniApp.runtime(), (V)obj, params);
            }

        });

        return iIntervalIndex;
    }

    // 注册 clearTimeout 方法
    public void clearTimeout(int timeOutId) {
        // Cancels the task first when a mini app is set, then releases the twin and drops its
        // entry. A timer that fires afterwards finds no entry and does nothing.
        String key = KEY_TIMEOUT + timeOutId;
        if (miniApp == null) {
            GZLLog.e(TAG, "clearTimeout fail, miniApp is null");
        } else {
            miniApp.cancelTask(key);
        }

        V timeoutCallback = mapTimeoutCallbacks.get(key);
        jsHelper.releaseObject(timeoutCallback);

        mapTimeoutCallbacks.remove(key);
    }

    // 注册 clearInterval 方法
    public void clearInterval(int intervalId) {
        // Without a MiniApp the task cannot be cancelled, and the stored twin is left until
        // release.
        if (miniApp == null) {
            return;
        }

        String key = KEY_INTERVAL + intervalId;
        miniApp.cancelTask(key);

        V intervalCallback = mapIntervalCallback.get(key);
        jsHelper.releaseObject(intervalCallback);

        mapIntervalCallback.remove(key);
    }

    /**
     * Does nothing in this class; the V8 subclass overrides it to forward events to the IDE
     * connection.
     */
    public void postEventToIde(String event) {

    }

    public void alterSocketClose() {

    }

    public void callNativeAsyncIdea(String moduleName, String method, String arguments, String callbackId) {

    }

    @Override
    public void invokeIDEA(String moduleName, String method, String arguments) {

    }

    public void reportError(String error, String description, String stack) {

        if (miniApp == null) {
            GZLLog.e(TAG, "reportError fail, miniApp is null");

        } else {
            GZLLog.e("reportError", error + "  message=" + description);

            // Empty when the MiniApp has no framework info; the error is still reported with the
            // MiniApp's id and version.
            String jsSdkVersion = "";
            if (miniApp.getFrameworkInfo() != null) {
                jsSdkVersion = miniApp.getFrameworkInfo().getJssdkVersion();
            }
            GZLWrapper.INSTANCE.reportJSError(miniApp.getMiniAppId(), miniApp.getMiniAppVersion(), jsSdkVersion, error, description, stack);
        }
    }

    @Override
    public void onServiceLoaded() {
        // Logs the launch step even when no MiniApp is set, but only notifies a MiniApp that
        // exists.
        GZLLog.i("launch step", "Bridge onServiceLoaded");
        if (miniApp != null) {
            miniApp.onServiceLoaded();

        }
    }

    public void callbackApiEvent(T t, String eventName, String callbackId, String json) {
        // Invokes whatever handler is currently registered; the three strings become the handler's
        // arguments in this order.
        jsHelper.callFunction(t, apiEventCallback, eventName, callbackId, json);
    }

    public void callbackMiniAppEvent(T t, Map<String, ?> event) {
        // The event map is serialized to a single JSON string argument.
        jsHelper.callFunction(t, miniAppEventCallback, JSON.toJSONString(event));
    }

    /**
     * After this, the timer maps are empty, so any timer task that still fires finds no entry and
     * calls nothing.
     */
    public void release() {
        GZLLog.d(TAG, "GZLJSBridgeJavaApiImpl..=release==");

        jsHelper.releaseObject(miniAppEventCallback);
        miniAppEventCallback = null;

        jsHelper.releaseObject(apiEventCallback);
        apiEventCallback = null;

        jsHelper.releaseObject(appChannelCallback);
        appChannelCallback = null;

        for (Map.Entry<String, V> entry : mapIntervalCallback.entrySet()) {
            jsHelper.releaseObject(entry.getValue());
        }

        mapIntervalCallback.clear();

        for (Map.Entry<String, V> entry : mapTimeoutCallbacks.entrySet()) {
            jsHelper.releaseObject(entry.getValue());
        }

        mapTimeoutCallbacks.clear();
    }

    public String callRNApi(V optionsObj, V callbackObj, V argsObj) {
        if (rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return null;
        }

        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip callRNApi");
            return null;
        }

        // The callback is optional; when JS passes none, results from the RN side are only logged.
        final Object cb;
        if (callbackObj != null) {
            cb = jsHelper.twin(callbackObj);

        } else {
            cb = null;
        }

        final V options = jsHelper.twin(optionsObj);
        // Reads plugin and methodName from a twin of options, then releases that twin once the
        // values are copied out.
        String tmpModuleName = jsHelper.getValue(options, "plugin").toString();
        String tmpMethodName = jsHelper.getValue(options, "methodName").toString();
        V methodExtraData = jsHelper.getFromArrayWithIndex(options, "extra");
        jsHelper.releaseObject(options);

        // Without extra data there is no className to resolve, so the twinned callback is released
        // and null is returned.
        if (methodExtraData == null) {
            jsHelper.releaseObject((V) cb);
            return null;
        }
        final String tmpClassName = jsHelper.getValue(methodExtraData, "className").toString();
        jsHelper.releaseObject(methodExtraData);
        GZLLog.d(TAG, "moduleName = " + tmpModuleName + " methodName = " + tmpMethodName + " className = " + tmpClassName);
        if (TextUtils.isEmpty(tmpClassName)) {
            GZLLog.w(TAG, "Try callRNApi fail, because className is null");
            jsHelper.releaseObject((V) cb);
            return null;
        }

        String methodName = tmpMethodName;
        // Returns the protocol's synchronous result to JS, while any asynchronous outcome goes
        // through cb with a "success" or "fail" status.
        String result = rnBridgeProtocol.callRNApi(tmpModuleName, methodName, tmpClassName, new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                GZLLog.d(TAG, "onSuccess result -> " + value);
                if (cb != null) {
                    miniApp.apiResultCallback(cb, "success", value);
                } else {
                    GZLLog.d(TAG, methodName + " don't return promise");
                }
            }

            @Override
            public void onFail(String value) {
                GZLLog.d(TAG, "onFail result -> " + value);
                if (cb != null) {
                    miniApp.apiResultCallback(cb, "fail", value);
                } else {
                    GZLLog.d(TAG, methodName + " don't return promise, ");
                }
            }
        }, argsObj);

        GZLLog.d(TAG, "result => " + result);

        return result;
    }

    public String addRNListener(V options, V callback) {
        if (rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return null;
        }

        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip addRNListener");
            return null;
        }

        // String.valueOf turns a missing field into "null" instead of throwing.
        String moduleName = String.valueOf(jsHelper.getValue(options, "plugin"));
        String methodName = String.valueOf(jsHelper.getValue(options, "methodName"));


        GZLLog.d(TAG, "addRNListener : options = " + jsHelper.stringify(options));

        // Returns the listener id produced by the protocol, which JS later passes as callbackId to
        // removeRNListener.
        return rnBridgeProtocol.addRNListener(moduleName, methodName, callback);
    }

    public void removeRNListener(V options) {
        if (rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return;
        }

        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip removeRNListener");
            return;
        }

        // The listener is found by callbackId alone; without it, the call only logs and returns.
        Object callbackId = jsHelper.getValue(options, "callbackId");
        if (callbackId == null) {
            GZLLog.e(TAG, "Try get callbackId from removeRNListener = " + jsHelper.stringify(options) + " fail, because callbackId is null");
            return;
        }

        String moduleName = String.valueOf(jsHelper.getValue(options, "plugin"));
        String callbackIdStr = String.valueOf(callbackId);
        String methodName = String.valueOf(jsHelper.getValue(options, "methodName"));
        GZLLog.d(TAG, "removeRNListener : options = " + jsHelper.stringify(options));

        rnBridgeProtocol.removeRNListener(callbackIdStr);

    }

    public void postMessage(String channel, String message) {
        GZLLog.d(TAG, "====postMessage type: " + channel + ", data: " + message);
        // Only "parent" and "child" channels are handled; any other channel is ignored.
        if (TextUtils.equals(channel, "parent")) {
            MiniApp parentMiniApp = GZLMiniAppManager.getInstance().getParentMiniApp(miniApp);
            if (parentMiniApp != null) {
                parentMiniApp.appChannelMessageCallback(message);
            }
        } else if (TextUtils.equals(channel, "child")) {
            MiniApp childMiniApp = GZLMiniAppManager.getInstance().getChildMiniApp(miniApp);
            // A child that does not exist yet or has not loaded its service cannot take the
            // message, so it is cached under this MiniApp's id and extra id.
            if (childMiniApp == null || !childMiniApp.isServiceLoaded()) {
                //子小程序没有启动，先缓存
                GZLMiniAppManager.getInstance().cacheToChildData(miniApp.getMiniAppId(), miniApp.getExtraId(), message);
            } else {
                childMiniApp.appChannelMessageCallback(message);
            }
        }
    }

    public void onMessage(V handler) {
        GZLLog.d(TAG, "====register channel callback onMessage: " + handler);
        // As with the other handlers, the old twin is released before the new one is stored.
        jsHelper.releaseObject(appChannelCallback);
        appChannelCallback = jsHelper.twin(handler);
    }

    public void callbackAppChannelMessage(T v, String data) {
        GZLLog.d(TAG, "===callbackAppChannelMessage==data: " + data);
        // Passes the raw message string to the handler that onMessage last registered.
        jsHelper.callFunction(v, appChannelCallback, data);
    }

    public void ideHotReLaunch() {

    }

}
