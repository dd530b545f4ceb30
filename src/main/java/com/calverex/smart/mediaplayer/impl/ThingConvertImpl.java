/*
 * Wraps one native converter handle: the constructor creates it, both conversion methods pass it
 * to the native layer together with their arguments, and release destroys it once and zeroes it,
 * after which the conversions return -1.
 */
package com.calverex.smart.mediaplayer.impl;

import com.calverex.smart.mediaplayer.api.ThingConvertInterface;
import com.calverex.smart.mediaplayer.callback.ThingConverLister;
import com.calverex.smart.mediaplayer.jni.ThingConvertJni;

public class ThingConvertImpl implements ThingConvertInterface {

    /**
     * Zero means there is no native converter, and each method checks it before calling into the
     * native layer.
     */
    private long nativeHandle = 0;

    public ThingConvertImpl() {
        nativeHandle = ThingConvertJni.create();
    }

    @Override
    public void release() {
        if (nativeHandle != 0) {
            ThingConvertJni.destroy(nativeHandle);
            // Zeroing the handle makes a second release do nothing and makes later conversions
            // return -1 instead of passing on a destroyed handle.
            nativeHandle = 0;
        }
    }

    @Override
    public int convertMp4ToGif(String src_path, String target_path, int video_width, int video_height, int frame_rate, double start_time, double duration, final ThingConverLister progressListener) {
        if (0 != nativeHandle)
            return ThingConvertJni.convertMp4ToGif(nativeHandle, src_path, target_path, video_width, video_height, frame_rate, start_time, duration, progressListener);
        return -1;
    }

    @Override
    public int convertMp4ToJPEG(String src_path, String target_path, int video_width, int video_height, int srcx, int srcy, int frame_rate, double start_time, double duration, ThingConverLister progressListener) {
        if (0 != nativeHandle)
            return ThingConvertJni.convertMp4ToJPEG(nativeHandle, src_path, target_path, video_width, video_height, srcx, srcy, frame_rate, start_time, duration, progressListener);
        return -1;
    }
}
