package com.zenlanex.smart.gzlminiapp.open.callback;

/**
 * Hears the result of a container service's work.
 */
public interface IMiniAppResultCallback<T> {

    void result(T result);
}
