package com.calverex.smart.mediaplayer.bean;

/**
 * A decoded video's frame size and the rotation its file asks for, in degrees.
 */
public class ThingVideoFrameInfo {

    private final int width;
    private final int height;
    private final float rotation;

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
