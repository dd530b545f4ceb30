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
