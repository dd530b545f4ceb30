/*
 * Stands in for the set-up of FFmpeg (libffmpeg): these machines have no native library, so init only marks
 * it ready.
 */
package com.calverex.smart.camera.ffmpeg;

public final class FFmpegManager {

    private static volatile boolean initialized;

    private FFmpegManager() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
