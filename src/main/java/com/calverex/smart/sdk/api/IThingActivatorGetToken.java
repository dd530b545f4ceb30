package com.calverex.smart.sdk.api;

/**
 * Result of an activation token request.
 */
public interface IThingActivatorGetToken {

    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
