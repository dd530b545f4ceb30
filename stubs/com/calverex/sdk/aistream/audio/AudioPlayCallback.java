/*
 * Part of the AI stream SDK's interface (audio playback), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream.audio;

public interface AudioPlayCallback {
    void onPlayStart();

    void onPlayFinish();

    void onPlayError(int errorCode, String errMsg);
}
