/*
 * Routes universal API calls from a mini app to the plugin API managers, and routes plugin events
 * back to the mini app. Both universalApiSync and universalApi first record the method with the
 * experience manager. They then number the call for paired "api -->" and "api <--" logs and pass
 * an InterceptorInfo through GZLMainInterceptor. The interceptor can settle the call itself or let
 * it reach the V2 manager, and the static TUNIApiManager is used when the mini app has no V2
 * manager. Results from the API managers pass through interceptResult before the caller sees them,
 * and event delivery observes one ThingLiveBus channel at a time, named from the plugin context.
 */
package com.zenlanex.smart.gzlminiapp.core.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.IApiChannel;
import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.experience.GZLExperienceManager;
import com.zenlanex.smart.gzlminiapp.core.experience.UniversalMethodType;
import com.zenlanex.smart.gzlminiapp.core.interceptor.BaseInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLMainInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.InterceptorInfo;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.GZLBasicTrackUtils;
import com.zenlanex.smart.gzlminiapp.core.track.GZLMiniAppTrackUtils;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.apimanager2.TUNIApiManagerV2;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * 具体接口请查看IApiChannel的注解说明
 */
public class ApiChannel implements IApiChannel {

    private final String TAG = "ApiChannel";

    /**
     * Shared by the sync and async paths; it is built from the constructor's mini app, so later
     * mini app changes reach it only through notifyMiniApp.
     */
    private final GZLMainInterceptor interceptor;
    private final MiniApp miniApp;
    /**
     * Name of the bus channel currently observed; it stays null until registerEventChannel runs on
     * the main thread and is reset to null by unregisterEventChannel.
     */
    private String eventChannelName;

    public ApiChannel(MiniApp miniApp) {
        this.miniApp = miniApp;
        this.interceptor = new GZLMainInterceptor(miniApp, false);
    }

    /**
     * Pushes both the mini app and its info into the interceptor so that later interception works
     * on current data.
     */
    public void notifyMiniApp(MiniApp miniApp) {
        interceptor.notifyUpdate(miniApp);
        interceptor.updateMiniAppInfo(miniApp.getMiniAppInfo());
    }

    /**
     * Running call number: each call takes the current value and then bumps it, so its start and
     * end log lines share one tag, e.g. the fourth call logs "api --> 3" and "api <-- 3".
     */
    private int apiCount = 0;

    /**
     * Builds the log text "module.method(params)"; with null or empty parameters the parentheses
     * are left out, giving just "module.method".
     */
    private String getMsg(String module, String method, String parameters) {
        StringBuilder msg = new StringBuilder();
        msg.append(module).append(".").append(method);
        if (!TextUtils.isEmpty(parameters)) {
            msg.append("(").append(parameters).append(")");
        }
        return msg.toString();
    }

    @Override
    final public String universalApiSync(String miniAppId, String module, String method, String parameters) {
        GZLExperienceManager.instance(miniApp.getMiniAppId(), miniApp.getMiniAppVersion(), miniApp.getChannelId()).collectUniversal(UniversalMethodType.METHOD, method);
        int tempCount = apiCount;
        apiCount++;
        GZLLog.i("api --> " + tempCount, getMsg(module, method, parameters));

        MiniAppContext pluginContext = miniApp.getPluginUniContext();
        // No plugin call can be made without a context, so a sync error built from INTERNAL_ERROR
        // is returned as JSON instead of throwing.
        if (pluginContext == null) {
            GZLLog.e("api <-- " + tempCount, "error:---" + "pluginUniContext is null" + "--Sync--");
            return JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR));
        }
        InterceptorInfo interceptorInfo = new InterceptorInfo(pluginContext, miniAppId, module, method, parameters);

        // A null callback is passed because the sync path needs only the returned action; any
        // action other than NEXT means the interceptor has decided the outcome, and the API
        // managers are never called.
        BaseInterceptor.DealAction action = interceptor.interceptApi(interceptorInfo, null);
        if (action != BaseInterceptor.DealAction.NEXT) {
            GZLLog.e("api <-- " + tempCount, "error:" + "interceptorInfo " + interceptorInfo.result);
            return interceptor.interceptResult(interceptorInfo);
        }

        TUNIApiManagerV2 managerV2 = this.miniApp.getApiManagerV2();
        // Prefers the mini app's V2 manager; when that is null, the static TUNIApiManager handles
        // the call.
        interceptorInfo.result = managerV2 != null ? managerV2.callSync(interceptorInfo.pluginUniContext, interceptorInfo.module, interceptorInfo.method, interceptorInfo.params) : TUNIApiManager.callSync(interceptorInfo.pluginUniContext, interceptorInfo.module, interceptorInfo.method, interceptorInfo.params);
        String ret = interceptor.interceptResult(interceptorInfo);

        // A null raw result is logged as an error, but the text from interceptResult is still
        // returned to the caller.
        if (interceptorInfo.result == null) {
            GZLLog.e("api <-- " + tempCount, "error:" + ret);
        } else {
            GZLLog.i("api <-- " + tempCount, "success");
        }
        return ret;
    }

    @Override
    final public void universalApi(
            String miniAppId,
            String module,
            String method,
            String parameters,
            String ariOrigin,
            IApiResultCallback<String> result) {
        GZLExperienceManager.instance(miniApp.getMiniAppId(), miniApp.getMiniAppVersion(), miniApp.getChannelId()).collectUniversal(UniversalMethodType.METHOD, method);

        int tempCount = apiCount;
        apiCount++;
        GZLLog.i("api --> " + tempCount, getMsg(module, method, parameters));

        //处理Debug模式时地址转发
        //1.判断是否ide调试
        //2.判断模块
        //3.判断方法
        //4.判断参数
        //5.如果满足条件,执行地址处理
        MiniAppContext pluginContext = miniApp.getPluginUniContext();
        // Reports a plain "fail" to the callback and stops, since no plugin call can be made
        // without a context.
        if (pluginContext == null) {
            GZLLog.e("api <-- " + tempCount, "error:---" + "TUNIContext is null" + "---");
            failCallback("fail", ariOrigin, result);
            return;
        }

        if (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppId)) {
            String moduleName = "TUNINavigatorManager";
            String methodName = "navigateBack";
            // Only the navigateBack call of TUNINavigatorManager in IDE debug mode is rewritten,
            // by swapping the RouteBean class name inside the parameter text for BackRouteBean;
            // every other call passes through unchanged.
            if (moduleName.equals(module) && methodName.equals(method) && parameters != null) {
                parameters = parameters.replace("com.calverex.smart.plugin.tuninavigatormanager.bean.RouteBean", "com.calverex.smart.plugin.tuninavigatormanager.bean.BackRouteBean");
            }
        }

        InterceptorInfo interceptorInfo = new InterceptorInfo(pluginContext, miniAppId, module, method, parameters);
        // The interceptor answers by one of three routes: onSuccess or onFail when it produced the
        // outcome itself, onNext when the call should go on to an API manager, and onConsumed when
        // it has taken the call.
        interceptor.interceptApiAsync(interceptorInfo, new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                // Once the mini app is released, late results are dropped and the caller's
                // callback never fires.
                if (miniApp.isReleased) {
                    return;
                }
                interceptorInfo.result = s;
                String ret = interceptor.interceptResult(interceptorInfo);
                successCallback(ret, ariOrigin, result);
                GZLLog.i("api <-- " + tempCount, "success");
            }

            @Override
            public void onFail(String s) {
                if (miniApp.isReleased) {
                    return;
                }
                failCallback(s, ariOrigin, result);
                GZLLog.e("api <-- " + tempCount, "error:" + s);
            }
        }, new InterceptorCallback() {
            @Override
            public void onNext() {
                // Start time for the tracking check made when the plugin answers.
                long now = System.currentTimeMillis();

                ITUNIChannelCallback<String> successCallback = data -> {
                    if (miniApp.isReleased) {
                        return;
                    }
                    interceptorInfo.result = data;
                    String ret = interceptor.interceptResult(interceptorInfo);
                    successCallback(ret, ariOrigin, result);

                    //Track
                    double paramsKb = GZLBasicTrackUtils.calculateStringKB(interceptorInfo.params) + GZLBasicTrackUtils.calculateStringKB(ret);
                    long usedMsTime = (System.currentTimeMillis() - now);
                    // Tracking fires when the combined size of params and result is over 100 or
                    // the round trip took over 100 ms; for instance, params of 30 and a result of
                    // 80 give 110 and are tracked even if the call was fast.
                    if (paramsKb > 100 || usedMsTime > 100) {
                        GZLMiniAppTrackUtils.tttFunctionError(miniAppId, usedMsTime, paramsKb, interceptorInfo.module, interceptorInfo.method);
                    }

                    GZLLog.i("api <-- " + tempCount, "success");
                };

                ITUNIChannelCallback<String> failureCallback = data -> {
                    if (miniApp.isReleased) {
                        return;
                    }
                    failCallback(data, ariOrigin, result);
                    GZLLog.e("api <-- " + tempCount, "error:" + data);
                };

                TUNIApiManagerV2 managerV2 = miniApp.getApiManagerV2();
                if (managerV2 != null) {
                    managerV2.callAsync(interceptorInfo.pluginUniContext, interceptorInfo.module, interceptorInfo.method, interceptorInfo.params, successCallback, failureCallback);
                } else {
                    TUNIApiManager.call(interceptorInfo.pluginUniContext, interceptorInfo.module, interceptorInfo.method, interceptorInfo.params, successCallback, failureCallback);
                }
            }

            @Override
            public void onConsumed() {
                // Only logged; the caller's result callback is not invoked on this route.
                GZLLog.e("api <-- " + tempCount, "error:--Is interceptor, not to TTT--");
            }
        });
    }

    /**
     * Both helpers skip a null result callback, so callers may pass none and the outcome is then
     * only logged.
     */
    private void successCallback(String response, String ariOrigin, IApiResultCallback<String> result) {
        if (result != null) {
            result.onSuccess(response, ariOrigin);
        }
    }

    private void failCallback(String response, String ariOrigin, IApiResultCallback<String> result) {
        if (result != null) {
            result.onFail(response, ariOrigin);
        }
    }

    /**
     * 注册小程序主动发送的事件监听
     */
    @Override
    public void registerEventChannel() {
        if (miniApp == null) {
            GZLLog.e("launch step", "eventChannel miniApp==null");
            return;
        }

        // Registration is posted to the main thread and reads the plugin context there; if the
        // context is still null, nothing is registered and no retry is made here.
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MiniAppContext context = miniApp.getPluginUniContext();
                if (context != null) {
                    registerEventChannelInternal(TUNIEventBus.channelName(context));
                }
            }
        });
    }

    //刷新liveData
    private void registerEventChannelInternal(String channelName) {

        String oldChannel = eventChannelName;

        // Asking for the channel already observed does nothing, so repeated registerEventChannel
        // calls add no second observer; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(oldChannel, channelName)) {
            return;

        }

        //清除旧的liveData
        if (!TextUtils.isEmpty(oldChannel)) {
            // The old channel is removed before the new observer is added, so events sent on a
            // previous context's channel stop reaching this mini app.
            ThingLiveBus.remove(oldChannel);
        }

        //注册新的liveData
        eventChannelName = channelName;
        GZLLog.d(TAG, "eventChannelName = " + channelName);

        // The observer has no lifecycle owner; the code here detaches it only through
        // ThingLiveBus.remove for this name.
        ThingLiveBus.with(eventChannelName, TUNIEvent.class).observeForever(tyUniEvent -> {
            GZLLog.d(TAG, "onChanged tyUniEvent = " + JSON.toJSONString(tyUniEvent));
            if (tyUniEvent == null) {
                return;
            }

            // An event without data reaches the mini app with an empty parameter string rather
            // than the text "null".
            String eventParams = "";
            if (tyUniEvent.data != null) {
                eventParams = JSON.toJSONString(tyUniEvent.data);
            }
            // Times only the apiEventResultCallback dispatch; an event over 100 in size or taking
            // over 100 ms is tracked together with the channel name.
            long now = System.currentTimeMillis();
            String eventName = tyUniEvent.eventName;
            GZLExperienceManager.instance(miniApp.getMiniAppId(), miniApp.getMiniAppVersion(), miniApp.getChannelId()).collectUniversal(UniversalMethodType.EVENT, eventName);
            miniApp.apiEventResultCallback(eventName, eventParams, tyUniEvent.taskId);

            //Track
            double eventKb = GZLBasicTrackUtils.calculateStringKB(eventParams);
            long usedEventTime = (System.currentTimeMillis() - now);
            if (eventKb > 100 || usedEventTime > 100) {
                GZLMiniAppTrackUtils.tttEventError(miniApp.getMiniAppId(), usedEventTime, eventKb, channelName);
            }
        });
    }

    @Override
    public void getPluginConstants(IGZLResultCallback2<String> result) {
        // The context may be null and is passed on as is; whichever manager is chosen answers
        // through the callbacks, and each callback is skipped when result is null.
        MiniAppContext miniAppContext = miniApp.getPluginUniContext();
        TUNIApiManagerV2 managerV2 = miniApp.getApiManagerV2();
        if (managerV2 != null) {
            managerV2.getConstants(miniAppContext, data -> {
                if (result != null) {
                    result.onSuccess(data);
                }
            }, error -> {
                if (result != null) {
                    result.onFail(error);
                }
            });
        } else {
            TUNIApiManager.getPluginConstantsWithContext(miniAppContext, data -> {
                if (result != null) {
                    result.onSuccess(data);
                }
            }, error -> {
                if (result != null) {
                    result.onFail(error);
                }
            });
        }
    }

    //取消注册
    @Override
    public void unregisterEventChannel() {
        // Does nothing when no channel is registered; clearing the name means a later
        // registerEventChannel for the same channel registers again instead of being skipped.
        if (!TextUtils.isEmpty(eventChannelName)) {
            ThingLiveBus.remove(eventChannelName);
            eventChannelName = null;
        }
    }
}
