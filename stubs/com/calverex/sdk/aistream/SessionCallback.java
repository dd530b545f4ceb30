/*
 * Part of the AI stream SDK's interface (a new session), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

import java.util.Map;

public interface SessionCallback {
    void onSuccess(String sessionId, Map<String, Integer> sendChannels, Map<String, Integer> receiveChannels);

    void onError(int code, String msg);
}
