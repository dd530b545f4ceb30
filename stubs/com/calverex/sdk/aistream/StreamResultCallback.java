/*
 * Part of the AI stream SDK's interface (a send's answer), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

public interface StreamResultCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
