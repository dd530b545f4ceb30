/*
 * Declares the native converter entry points; the static block loads the ThingMediaPlayerSDK
 * library when the class is first initialized, before any native method can run.
 */
package com.calverex.smart.mediaplayer.jni;

import com.calverex.smart.mediaplayer.callback.ThingConverLister;

public class ThingConvertJni {
    static {
        System.loadLibrary("ThingMediaPlayerSDK");
    }

    /**
     * Returns a handle that the other natives take as their first argument, and callers treat 0 as
     * no converter.
     */
    public static native long create();
    public static native void destroy(long handle);

    public static native int convertMp4ToGif(long videoDownloadHandle, String src_path, String target_path, int video_width, int video_height, int frame_rate, double start_time, double duration, ThingConverLister progressListener);

    public static native int convertMp4ToJPEG(long videoDownloadHandle, String src_path, String target_path, int video_width, int video_height, int srcx, int srcy, int frame_rate, double start_time, double duration, ThingConverLister progressListener);
}
