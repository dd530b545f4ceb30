package com.zenlanex.smart.gzlminiapp.core.api.bridge;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;

/**
 * Calls from a mini-app's service JS to React Native modules. V is the JS engine's object type.
 */
public interface RNBridgeProtocol<V> {

    String callRNApi(String moduleName, String methodName, String className, IGZLResultCallback2<String> callback,
                     V args);

    String addRNListener(String moduleName, String methodName, V callback);

    void removeRNListener(String callbackId);
}
