/*
 * Hears an operation's outcome: a result, or error code, message and data.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

public interface VideoEditOperationCallback {

    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMsg, Object resultData);
}
