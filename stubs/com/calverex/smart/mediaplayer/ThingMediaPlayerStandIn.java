/*
 * Stand-in for the native media library libThingMediaPlayerSDK (FFmpeg-based MP4 to JPEG/GIF),
 * reached from stubs/native/thing_media_ai_standin.c. Frames are read with the platform's
 * MediaMetadataRetriever: from start_time, frame_rate frames a second for duration seconds, each cut
 * at (srcx, srcy) to video_width x video_height (clipped to the frame) and written as JPEG; more
 * than one frame gets _1, _2 … before the file's suffix. No GIF encoder stands in: GIF conversion
 * answers onError(-2). Return codes: 0 started and answered, -1 bad handle or arguments, -2 no GIF.
 */
package com.calverex.smart.mediaplayer;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.calverex.smart.mediaplayer.callback.ThingConverLister;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingMediaPlayerStandIn {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Set<Long> HANDLES = ConcurrentHashMap.newKeySet();

    private ThingMediaPlayerStandIn() {
    }

    public static long create() {
        long handle = NEXT.getAndIncrement();
        HANDLES.add(handle);
        return handle;
    }

    public static void destroy(long handle) {
        HANDLES.remove(handle);
    }

    public static int convertMp4ToGif(long handle, String src, String target, int w, int h, int rate,
                                      double start, double duration, ThingConverLister listener) {
        if (!HANDLES.contains(handle)) {
            return -1;
        }
        if (listener != null) {
            listener.onError(-2, "GIF encoding is not available");
        }
        return -2;
    }

    private static String framePath(String target, int index, int total) {
        if (total == 1) {
            return target;
        }
        int dot = target.lastIndexOf('.');
        return dot < 0 ? target + "_" + index : target.substring(0, dot) + "_" + index + target.substring(dot);
    }

    public static int convertMp4ToJPEG(long handle, String src, String target, int w, int h, int x, int y, int rate,
                                       double start, double duration, ThingConverLister listener) {
        if (!HANDLES.contains(handle) || src == null || target == null || w <= 0 || h <= 0 || rate <= 0 || duration < 0) {
            return -1;
        }
        int total = Math.max(1, (int) Math.floor(duration * rate));
        List<String> written = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(src);
            for (int i = 0; i < total; i++) {
                long us = (long) ((start + (double) i / rate) * 1_000_000L);
                Bitmap frame = retriever.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    break;
                }
                int left = Math.min(Math.max(0, x), frame.getWidth() - 1);
                int top = Math.min(Math.max(0, y), frame.getHeight() - 1);
                Bitmap cut = Bitmap.createBitmap(frame, left, top,
                        Math.min(w, frame.getWidth() - left), Math.min(h, frame.getHeight() - top));
                String path = framePath(target, i + 1, total);
                File out = new File(path);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    cut.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }
                written.add(path);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-3, String.valueOf(e.getMessage()));
            }
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
        if (listener != null) {
            if (written.isEmpty()) {
                listener.onError(-4, "no frame at " + start + " s in " + src);
            } else {
                listener.onComplete(true, written.toArray(new String[0]), written.size());
            }
        }
        return 0;
    }
}
