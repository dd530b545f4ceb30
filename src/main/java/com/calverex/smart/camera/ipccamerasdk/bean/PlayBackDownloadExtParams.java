/*
 * Carries the extended settings for a playback download: a time window, the output folder, the
 * names of the MP4, thumbnail and AI files, and rotation and version numbers. Each field is set
 * and read through a plain accessor pair with no checks, so unset strings stay null and unset
 * numbers stay zero.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class PlayBackDownloadExtParams {

    /**
     * Held as long, unlike the int bounds in PlayBackDownloadParam, so a value copied into that
     * class must be narrowed with an explicit cast.
     */
    private long startTime;

    private long stopTime;

    private String folderPath;

    private String mp4FileName;

    private String thumbFileName;

    /**
     * Named rotation here but rotate in PlayBackRecordParams, so values moved between the two must
     * be copied field by field.
     */
    private int rotation;

    private int version;

    private String aiFrameFileName;

    private String aiThumbnailFileName;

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

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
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
}
