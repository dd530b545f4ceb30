/*
 * Stand-in for the P2P camera SDK's frame description (see CameraP2PStandIn).
 */
package com.calverex.smart.camera.camerasdk.bean;

public class ThingVideoFrameInfo {

    private final int width;
    private final int height;
    private final long timeStamp;

    public ThingVideoFrameInfo(int width, int height, long timeStamp) {
        this.width = width;
        this.height = height;
        this.timeStamp = timeStamp;
    }

    // a frame of a played recording
    private int frameRate;
    private int isKeyFrame;
    private long progress;
    private long duration;

    public ThingVideoFrameInfo(int width, int height, long timeStamp, int frameRate, int isKeyFrame,
                               long progress, long duration) {
        this(width, height, timeStamp);
        this.frameRate = frameRate;
        this.isKeyFrame = isKeyFrame;
        this.progress = progress;
        this.duration = duration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getIsKeyFrame() {
        return isKeyFrame;
    }

    public long getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
