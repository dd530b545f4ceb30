/*
 * Stands in for the native YUV renderer view (an OpenGL texture view fed by libyuv), which these
 * machines can't run: it keeps the last frame's size, the number of frames handed to it and the
 * zoom scale.
 */
package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.view.TextureView;

import java.nio.ByteBuffer;

public class YUVMonitorTextureView extends TextureView {

    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile long frames;
    private float scale = 1f;

    public YUVMonitorTextureView(Context context) {
        super(context);
    }

    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        if (y.remaining() < width * height) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        frames++;
    }

    public void setMScale(float scale) {
        this.scale = scale;
    }

    public float getMScale() {
        return scale;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public long getFrames() {
        return frames;
    }
}
