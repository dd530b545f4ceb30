/*
 * Mutable holder for a cloud download request. It carries a start and stop time, an encryption key
 * and a JSON auth string, a target folder, and the names of the mp4, thumbnail, AI frame and AI
 * thumbnail files. The setters accept any value, so null names, or a stop time earlier than the
 * start time, pass through unchecked.
 */
package com.calverex.smart.android.camera.sdk.bean;

public class CloudDownloadParams {
    /**
     * Times are plain longs, and this class fixes no unit for them. Unset values read as 0.
     */
    private long startTime;

    private long stopTime;

    /**
     * encryptKey and jsonAuthParams are stored as plain strings, and their getters return them
     * unchanged.
     */
    private String encryptKey;

    private String jsonAuthParams;

    private String folderPath;

    private String mp4FileName;

    private String thumbnailName;

    private String aiFrameFileName;

    private String aiThumbnailFileName;

    /**
     * Defaults to 0. The field is named rotation here, while CloudRecordParams names it rotate.
     */
    private int rotation;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getMp4FileName() {
        return mp4FileName;
    }

    public void setMp4FileName(String mp4FileName) {
        this.mp4FileName = mp4FileName;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getAiFrameFileName() {
        return aiFrameFileName;
    }

    public void setAiFrameFileName(String aiFrameFileName) {
        this.aiFrameFileName = aiFrameFileName;
    }

    public String getAiThumbnailFileName() {
        return aiThumbnailFileName;
    }

    public void setAiThumbnailFileName(String aiThumbnailFileName) {
        this.aiThumbnailFileName = aiThumbnailFileName;
    }

    public String getJsonAuthParams() {
        return jsonAuthParams;
    }

    public void setJsonAuthParams(String jsonAuthParams) {
        this.jsonAuthParams = jsonAuthParams;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
