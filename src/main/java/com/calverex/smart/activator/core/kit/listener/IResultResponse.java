/*
 * Reports one typed result, or an error code with its message.
 */
package com.calverex.smart.activator.core.kit.listener;

public interface IResultResponse<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
