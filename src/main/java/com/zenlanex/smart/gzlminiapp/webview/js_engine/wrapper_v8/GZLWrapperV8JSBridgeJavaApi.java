/*
 * Adapts the generic JS bridge to the V8 engine by fixing its runtime type to V8 and its JS value
 * type to V8Object, so JS-facing entry points take V8Object callbacks and native-to-JS callbacks
 * take a V8 runtime. Every override except postEventToIde calls the base implementation with the
 * same arguments. postEventToIde is the one place where behaviour differs: it sends the event
 * through JsonRPC2, where the base method does nothing.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8;

import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2;
import com.zenlanex.smart.gzlminiapp.webview.js_engine.api.IGZLJSBridgeIDEApi;
import com.zenlanex.smart.gzlminiapp.webview.service.BaseGZLJSBridgeJavaApiImpl;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Object;

import java.util.Map;

/**
 * V8 引擎的 JSBridge 入口
 */
public class GZLWrapperV8JSBridgeJavaApi extends BaseGZLJSBridgeJavaApiImpl<V8, V8Object> implements IGZLJSBridgeIDEApi {
    private final String TAG = "GZLWrapperV8JSBridgeJavaApi";

    /**
     * Leaves the base class's miniApp null, so MiniApp-dependent calls such as callNativeSync or
     * setInterval log and return early until updateMiniApp is called on the base.
     */
    public GZLWrapperV8JSBridgeJavaApi(IServiceJSEnvironment jsEnv, JSHelper<V8, V8Object> jsHelper) {
        super(jsEnv, jsHelper);
    }

    /**
     * The base derives the JS environment from the given MiniApp, or leaves it null when the
     * MiniApp is null.
     */
    public GZLWrapperV8JSBridgeJavaApi(MiniApp miniApp, JSHelper<V8, V8Object> jsHelper) {
        super(miniApp, jsHelper);
    }

    @Override
    public void postEventToIde(String event) {
        JsonRPC2.sendPostEvent(event);
    }

    @Override
    public void serviceInvoke(String serviceName, String method, V8Object callback) {
        // Does nothing when no MiniApp is set.
        super.serviceInvoke(serviceName, method, callback);
    }

    @Override
    public void serviceHandlerMethodCallback(String commandName, int callbackId, Object params) {
        super.serviceHandlerMethodCallback(commandName, callbackId, params);
    }

    @Override
    public String callNativeSync(String moduleName, String command, String params) {
        // Returns an empty string when no MiniApp is set; otherwise it returns the MiniApp's
        // synchronous universal API result.
        return super.callNativeSync(moduleName, command, params);
    }

    @Override
    public void callNativeAsync(String moduleName, String command, String params, V8Object callback) {
        super.callNativeAsync(moduleName, command, params, callback);
    }

    @Override
    public void setGlobalGZLEventHandler(V8Object handler) {
        super.setGlobalGZLEventHandler(handler);
    }

    @Override
    public void callbackApiEvent(V8 runtime, String eventName, String callbackId, String json) {
        super.callbackApiEvent(runtime, eventName, callbackId, json);
    }

    @Override
    public void setEventChannel(V8Object handler) {
        super.setEventChannel(handler);
    }

    @Override
    public void callbackMiniAppEvent(V8 runtime, Map<String, ?> event) {
        super.callbackMiniAppEvent(runtime, event);
    }

    @Override
    public int setTimeout(V8Object callback, int time, Object... params) {
        // Returns the new timer id, starting at 1, or 0 when the base has no JS environment.
        return super.setTimeout(callback, time, params);
    }

    @Override
    public int setInterval(V8Object callback, int time, Object... params) {
        return super.setInterval(callback, time, params);
    }

    @Override
    public void clearTimeout(int timeOutId) {
        super.clearTimeout(timeOutId);
    }

    @Override
    public void clearInterval(int intervalId) {
        super.clearInterval(intervalId);
    }

    @Override
    public void reportError(String error, String description, String stack) {
        super.reportError(error, description, stack);
    }

    @Override
    public void onServiceLoaded() {
        super.onServiceLoaded();
    }

    @Override
    public void release() {
        // Releases the three registered handlers and every timer callback held by the base, then
        // empties the timer maps.
        super.release();
    }

    @Override
    public void serviceInvokeNative(String type, String status, String extra) {
        super.serviceInvokeNative(type, status, extra);
    }

    @Override
    public String callRNApi(V8Object optionsObj, V8Object callbackObj, V8Object argsObj) {
        // Returns null without calling anything when no RN bridge service was found, when the
        // bridge is closed by rule or config, or when options lack extra data or a className.
        return super.callRNApi(optionsObj, callbackObj, argsObj);
    }

    @Override
    public String addRNListener(V8Object options, V8Object callback) {
        return super.addRNListener(options, callback);
    }

    @Override
    public void removeRNListener(V8Object options) {
        super.removeRNListener(options);
    }

    @Override
    public void postMessage(String channel, String message) {
        super.postMessage(channel, message);
    }

    @Override
    public void onMessage(V8Object handler) {
        super.onMessage(handler);
    }

    @Override
    public void callbackAppChannelMessage(V8 runtime, String data) {
        super.callbackAppChannelMessage(runtime, data);
    }

    @Override
    public void evalExtraScript(String scripts, V8Object callback) {
        // The callback receives a Boolean on both success and failure, so JS must inspect the
        // value to tell them apart.
        super.evalExtraScript(scripts, callback);
    }

}
