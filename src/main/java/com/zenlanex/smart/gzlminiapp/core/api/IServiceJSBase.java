package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * What the service JS calls on the native side besides the API calls. V is the engine's object
 * type.
 */
public interface IServiceJSBase<V> {

    void serviceInvoke(String serviceName, String method, V callback);

    void invokeIDEA(String moduleName, String method, String arguments);

    void onServiceLoaded();
}
