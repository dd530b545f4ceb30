/*
 * Part of the AI stream SDK's interface (connect's answer), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

public interface ConnectCallback {
    void onSuccess(String connectionId);

    void onError(int code, String message);
}
