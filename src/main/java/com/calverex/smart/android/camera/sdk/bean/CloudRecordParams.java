/*
 * Mutable holder for a cloud record request: an output folder, the mp4, thumbnail, AI frame and AI
 * thumbnail file names, and a rotation value. Nothing is validated, and unset names read as null.
 */
package com.calverex.smart.android.camera.sdk.bean;

public class CloudRecordParams {
    private String folderPath;

    private String mp4FileName;

    /**
     * This field is named thumbFileName here but thumbnailName in CloudDownloadParams, so code
     * that maps between the two must use each class's own accessor.
     */
    private String thumbFileName;

    private String aiFrameFileName;

    private String aiThumbnailFileName;

    /**
     * A new instance reports 0 until setRotate is called.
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
