/*
 * Declares the service-side JavaScript runtime of a mini app: creating and destroying a runtime of
 * type T, injecting app info, theme and plugin constants, running scripts given as paths,
 * providers or JsScript objects, and passing native results, DOM changes, handler calls and IDE
 * messages into script. Most operations report back through callbacks rather than return values.
 * executeJsScriptSync and universal-style status checks such as isServiceLoaded and isRelease are
 * the synchronous exceptions.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JsScript;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;

/**
 * Service environment
 */
public interface IServiceJSEnvironment<T, V> extends IServiceJSBase<V>, ILifeCycle, IRouteChange {

  /**
   * Returns the underlying runtime object, whose type is fixed by each implementation's T
   * argument.
   */
  T runtime();

  void setMiniAppInfo(MiniAppInfo miniAppInfo);

  /**
   * Overload of setMiniAppInfo that also reports completion through the callback.
   */
  void setMiniAppInfo(MiniAppInfo miniAppInfo, IGZLResultCallback2<Object> callback);

  void injectThemeInfo();

  void injectPluginConstant(IGZLResultCallback2<Object> callback);

  void createJSRuntime(MiniApp miniApp, IGZLResultCallback<Boolean> callback);

  void destroyJSRuntime();

  void appChannelMessageCallback(String msg);

  void evalExtraScript(String script, IGZLResultCallback2<Boolean> callback);

  void executeVoidScript(IJSProvider jsProvider, String appId, IGZLResultCallback2<String> callback);

  void executeVoidScript(String filePath, String appId, IGZLResultCallback2<String> callback);

  void executeVoidScriptByPath(String jsPath, String appId,
      IGZLResultCallback2<String> callback);

  void executeJSPath(String jsPath, IJSProvider jsProvider,
      IGZLResultCallback2<String> callback);

  void executeJsScript(JsScript jsScript,
      IGZLResultCallback2<String> callback);

  /**
   * Synchronous counterpart of executeJsScript that returns a success flag instead of calling
   * back.
   */
  boolean executeJsScriptSync(JsScript jsScript);

  boolean isServiceLoaded();

  void executeAppServiceJson(IGZLResultCallback2<String> callback);

  JSEngineType getJSEngineType();

  /**
   * The result handle has type V, the same type argument passed to IServiceJSBase.
   */
  void apiResultCallback(V result, String errCode, String data);

  void onNativeDomChange(String method, String domChangeData);

  void viewHandlerCallback(int handlerId, String data);

  /**
   * Takes the same callbackId string that cancelTask accepts, with the delay given as an int.
   */
  void postTaskDelay(String callbackId, int delay, boolean mainThread,
      IGZLResultCallback<String> callback);

  void cancelTask(String callbackId);

  void nativeInvokeHandler(String method, int handlerId, String data);

  void apiEventResultCallback(String eventName, String data, String errCode);

  void serviceHandler(String method, int handlerId, String data);

  JSWorkerThread getJSWorkerThread();

  boolean isRelease();

  /**
   * Error is written fully qualified because an unqualified Error here would resolve to
   * java.lang.Error.
   */
  void apiResultCallbackIDE(com.zenlanex.smart.gzlminiapp.core.api.ide.Error errCode, String data,
      String callId);

  void postEventToIde(String eventMsgText);
}
