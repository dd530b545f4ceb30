/*
 * Carries one frame's size, rotation and time in two sets of fields: private final ones read
 * through getters, and public mutable ones with a timestamp for the RTSP player. The four-argument
 * constructor fills both sets with the same values. The three-argument one leaves the public set
 * at 0.
 */
package com.calverex.smart.mediaplayer.bean;

/**
 * A decoded video's frame size and the rotation its file asks for, in degrees.
 */
public class ThingVideoFrameInfo {

    private final int width;
    private final int height;
    private final float rotation;

    // the RTSP player's frames
    public int nWidth;
    public int nHeight;
    public float angle_;
    public long timeStamp;

    public ThingVideoFrameInfo(int width, int height, float rotation, long timeStamp) {
        this(width, height, rotation);
        this.nWidth = width;
        this.nHeight = height;
        this.angle_ = rotation;
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        // Prints only the public fields, so an object from the three-argument constructor shows
        // 0x0, angle 0.0 and ts 0.
        return "ThingVideoFrameInfo{" + nWidth + "x" + nHeight + ", angle " + angle_ + ", ts " + timeStamp + "}";
    }

    public ThingVideoFrameInfo(int width, int height, float rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }
}
