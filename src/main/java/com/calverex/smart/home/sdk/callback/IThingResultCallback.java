package com.calverex.smart.home.sdk.callback;

/**
 * A result, or an error code with its message.
 */
public interface IThingResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
