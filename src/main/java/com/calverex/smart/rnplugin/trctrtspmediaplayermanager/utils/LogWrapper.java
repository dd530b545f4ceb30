/*
 * Passes FFmpegManager's info and error messages, tag and text unchanged, to L.i and L.e.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;

/**
 * FFmpeg's log, written to the SDK log.
 */
class LogWrapper implements FFmpegManager.ILog {

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
