package com.zenlanex.smart.gzlminiapp.core.api.callback;

/**
 * One result, handed back once.
 */
public interface IGZLResultCallback<T> {
    void callback(T result);
}
