/*
 * Part of the AI stream SDK's interface (an event start's answer), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

public interface EventStartCallback {
    void onSuccess(String eventId);

    void onError(int code, String message);
}
