/*
 * Wraps one raw frame for detection: the pixel buffer, its width and height, a format code and a
 * timestamp. Callers either wrap an existing buffer directly or use fromYUV, which packs three
 * separate Y, U and V planes into one direct NV21 buffer and stamps it with the frame time.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ThingHandBufferBuilder {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;
    /**
     * The constructors here only supply IMAGE_FORMAT_RGBA or IMAGE_FORMAT_NV21, but the
     * four-argument constructor stores any int it is given.
     */
    private final int imageFormat;

    /**
     * The only mutable field; starts at 0 and changes only through setTimestamp, which fromYUV
     * calls.
     */
    private long timestampMs;

    public static final int IMAGE_FORMAT_RGBA = 1;
    public static final int IMAGE_FORMAT_NV21 = 100;

    public ThingHandBufferBuilder(ByteBuffer buffer, int width, int height) {
        this(buffer, width, height, IMAGE_FORMAT_RGBA);
    }

    public ThingHandBufferBuilder(ByteBuffer buffer, int width, int height, int imageFormat) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.imageFormat = imageFormat;
        this.timestampMs = 0;
    }

    public static ThingHandBufferBuilder fromYUV(
            ByteBuffer yBuffer,
            ByteBuffer uBuffer,
            ByteBuffer vBuffer,
            int width,
            int height,
            long timestampMs) {

        // Assumes 4:2:0 subsampling with one chroma sample per 2x2 block; for 640x480, ySize is
        // 307200, uvSize is 76800 and the buffer holds 460800 bytes, while odd sizes lose the
        // remainder in integer division.
        int ySize = width * height;
        int uvSize = ySize / 4;
        ByteBuffer nv21 = ByteBuffer.allocateDirect(ySize + uvSize * 2);

        ((Buffer) yBuffer).rewind();
        ((Buffer) uBuffer).rewind();
        ((Buffer) vBuffer).rewind();

        // Copies everything from position 0 to yBuffer's limit, so yBuffer must hold no more than
        // width*height bytes or put throws BufferOverflowException.
        nv21.put(yBuffer);

        // NV21 stores the chroma plane as interleaved V/U pairs
        for (int i = 0; i < uvSize; i++) {
            // Absolute get(i) leaves the plane positions unchanged and reads the first uvSize
            // bytes, so each chroma plane must be packed one byte per sample.
            nv21.put(vBuffer.get(i));
            nv21.put(uBuffer.get(i));
        }

        ((Buffer) nv21).rewind();

        // nv21 was rewound just above so readers start at byte 0 rather than at its end.
        ThingHandBufferBuilder buffer = new ThingHandBufferBuilder(
                nv21, width, height, IMAGE_FORMAT_NV21);
        buffer.setTimestamp(timestampMs);
        return buffer;
    }

    public void setTimestamp(long timestampMs) {
        this.timestampMs = timestampMs;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public long getTimestamp() {
        return timestampMs;
    }
}
