/*
 * Part of the AI stream SDK's interface (the end of a recording), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

public interface StopRecordCallback {
    void onSuccess(String savedFilePath, int codecType, int sampleRate, int bitDepth, int channels);

    void onError(int errorCode, String errorMessage);
}
