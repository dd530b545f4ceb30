/*
 * Result of one family request: its data, or an error code and message.
 */
package com.calverex.smart.family.callback;

public interface IFamilyDataCallback<T> {

    void onSuccess(T data);

    void onError(String errorCode, String errorMessage);
}
