/*
 * Outcome of a call that returns no value: success, or an error code and message.
 */
package com.calverex.smart.sdk.api;

public interface IResultCallback {

    void onError(String code, String error);

    void onSuccess();
}
