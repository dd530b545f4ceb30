package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import com.calverex.smart.camera.ffmpeg.FFmpegManager;

/**
 * Loads FFmpeg's native libraries for FFmpegManager; false when a library can't be loaded.
 */
class LibLoaderWrapper implements FFmpegManager.ILibLoader {

    @Override
    public boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
