/*
 * Outcome of a call that yields a value of type T, or an error code and message.
 */
package com.calverex.smart.sdk.api;

public interface IThingDataCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
