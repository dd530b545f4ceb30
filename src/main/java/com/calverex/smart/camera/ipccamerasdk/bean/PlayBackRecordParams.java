/*
 * Describes where a playback recording is written: the folder, the MP4, thumbnail and AI file
 * names, and a rotation. It is the params object nested in P2PRecordStartConfig and has no logic
 * beyond getters and setters.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class PlayBackRecordParams {

    /**
     * All strings start as null, and nothing here joins folderPath with the file names.
     */
    private String folderPath;

    private String mp4FileName;

    private String thumbFileName;

    private String aiFrameFileName;

    private String aiThumbnailFileName;

    /**
     * Starts at 0, the same value an int field gets by default, so a caller that never calls
     * setRotate leaves it at 0.
     */
    private int rotate = 0;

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

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
