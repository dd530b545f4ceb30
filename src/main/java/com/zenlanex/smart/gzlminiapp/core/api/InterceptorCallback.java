package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Answer of an API interceptor: the call goes on to the plugins, or the interceptor consumed it.
 */
public interface InterceptorCallback {

    void onNext();

    void onConsumed();
}
