package com.zenlanex.smart.gzlminiapp.core.callback;

/**
 * Reply of an API call: the result JSON, and the origin/track id the call came with.
 */
public interface IApiResultCallback<T> {

    void onSuccess(T result, String trackId);

    void onFail(T result, String trackId);
}
