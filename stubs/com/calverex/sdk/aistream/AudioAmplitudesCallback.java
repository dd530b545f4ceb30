/*
 * Part of the AI stream SDK's interface (the microphone's amplitudes), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

public interface AudioAmplitudesCallback {
    void onSuccess(double[] amplitudes);

    void onError(int errorCode, String errorMessage);
}
