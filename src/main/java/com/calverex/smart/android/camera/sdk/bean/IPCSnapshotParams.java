package com.calverex.smart.android.camera.sdk.bean;

/**
 * Where a snapshot and its AI-enhanced frame are written.
 */
public class IPCSnapshotParams {
    private String absoluteFilePath;
    private String aiFrameFilePath;

    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    public void setAbsoluteFilePath(String absoluteFilePath) {
        this.absoluteFilePath = absoluteFilePath;
    }

    public String getAiFrameFilePath() {
        return aiFrameFilePath;
    }

    public void setAiFrameFilePath(String aiFrameFilePath) {
        this.aiFrameFilePath = aiFrameFilePath;
    }
}
