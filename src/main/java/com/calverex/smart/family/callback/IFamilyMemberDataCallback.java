/*
 * Result of one member request: its data, or an error code and message.
 */
package com.calverex.smart.family.callback;

public interface IFamilyMemberDataCallback<T> {

    void onSuccess(T data);

    void onError(String errorCode, String errorMsg);
}
