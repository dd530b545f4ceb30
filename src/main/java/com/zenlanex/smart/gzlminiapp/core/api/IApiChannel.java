/*
 * Declares how a mini app calls a named module method with string parameters, either
 * asynchronously through a callback or synchronously with a returned string, plus event channel
 * registration and an asynchronous plugin-constants lookup.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;

public interface IApiChannel {

  void universalApi(String miniAppId, String module, String method, String parameters, String ariOrigin, IApiResultCallback<String> callback);

  String universalApiSync(String miniAppId, String module, String method, String parameters);

  void registerEventChannel();

  void unregisterEventChannel();

  void getPluginConstants(IGZLResultCallback2<String> callback);
}
