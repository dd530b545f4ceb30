/*
 * Plays a short PNG frame sequence on the main thread when a gesture is reported: it hands each
 * decoded bitmap to a callback, then hands over null when the sequence ends. onGestureDetected
 * gets the gesture's frames from a cache shared by all instances, or decodes them from that
 * gesture's folder under the effects root, and posts tickRunnable until the frames run out. The
 * cache, its lock, a live-instance count and a flag that blocks new starts while any instance
 * plays are all static. release decrements the count and recycles the cached bitmaps when the last
 * instance goes.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calverex.smart.camera.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GestureEffectAnimator {

    private static final String TAG = "GestureEffectAnimator";
    /**
     * 33 ms between ticks gives roughly 30 frames per second.
     */
    private static final long FRAME_INTERVAL_MS = 33L;

    /**
     * NONE has no entry, so loadFramesForGesture returns an empty list for it.
     */
    private static final Map<GestureType, String> GESTURE_FOLDERS;
    static {
        Map<GestureType, String> m = new EnumMap<>(GestureType.class);
        m.put(GestureType.OK, "ok");
        m.put(GestureType.OPEN_PALM, "open_palm");
        m.put(GestureType.FIST, "fist");
        m.put(GestureType.FINGER_HEART, "finger_heart");
        m.put(GestureType.PEACE, "peace");
        m.put(GestureType.THUMBS_UP, "thumbs_up");
        m.put(GestureType.THUMBS_DOWN, "thumbs_down");
        GESTURE_FOLDERS = Collections.unmodifiableMap(m);
    }

    public interface FrameCallback {
        void onEffectFrame(Bitmap bitmap);
    }

    /**
     * Because the handler is bound to the main looper, every tick, and so every callback from a
     * tick, runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Guards the three static fields below it; only one gesture's frames are cached at a time
     * across all instances.
     */
    private static final Object sCacheLock = new Object();
    private static GestureType sCachedGesture = GestureType.NONE;
    private static List<Bitmap> sCachedFrames = null;
    private static int sInstanceCount = 0;
    private static volatile boolean sAnyInstancePlaying = false;

    private final Context context;
    private FrameCallback frameCallback;

    private volatile GestureType currentGesture = GestureType.NONE;
    private int currentFrameIndex = 0;
    private boolean playing = false;

    /**
     * Reads the cache under the lock on every tick, so if the cached gesture was replaced or
     * released meanwhile, frames stays null and playback stops instead of drawing recycled
     * bitmaps.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            List<Bitmap> frames = null;
            synchronized (sCacheLock) {
                if (sCachedGesture == currentGesture) {
                    frames = sCachedFrames;
                }
            }
            if (frames == null || currentFrameIndex >= frames.size()) {
                stop();
                return;
            }
            Bitmap frame = frames.get(currentFrameIndex++);
            if (frameCallback != null) {
                frameCallback.onEffectFrame(frame);
            }
            // With 3 frames, ticks deliver indexes 0, 1 and 2; after the third the index equals
            // the size, so stop runs at once rather than one interval later.
            if (currentFrameIndex < frames.size()) {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            } else {
                stop();
            }
        }
    };

    public GestureEffectAnimator(Context context) {
        // The application context is kept so the animator does not hold a shorter-lived context
        // such as an activity.
        this.context = context.getApplicationContext();
        synchronized (sCacheLock) {
            sInstanceCount++;
        }
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public void preload() {
        StickerAssetHelper.copyAssetsToFiles(context);
    }

    public void onGestureDetected(GestureType gesture) {
        if (gesture == GestureType.NONE) {
            return;
        }
        // currentGesture is reset to NONE by stop, so a gesture can replay once its previous run
        // has finished.
        if (playing || gesture == currentGesture) {
            return;
        }
        if (sAnyInstancePlaying) {
            return;
        }
        List<Bitmap> frames = null;
        synchronized (sCacheLock) {
            if (sCachedGesture == gesture && sCachedFrames != null && !sCachedFrames.isEmpty()) {
                frames = sCachedFrames;
            } else {
                // A different gesture evicts the old frames, and their bitmaps are recycled;
                // decoding then happens inside the lock on the caller's thread.
                releaseSharedCache();
                frames = loadFramesForGesture(gesture);
                sCachedGesture = gesture;
                sCachedFrames = frames;
            }
        }
        // An empty list is still cached, but the non-empty check above forces a reload on the next
        // attempt.
        if (frames == null || frames.isEmpty()) {
            L.w(TAG, "Skip effect render, no frames loaded for " + gesture.getLabel());
            return;
        }
        handler.removeCallbacks(tickRunnable);
        currentGesture = gesture;
        currentFrameIndex = 0;
        playing = true;
        sAnyInstancePlaying = true;
        L.i(TAG, "Effect start: " + gesture.getLabel());
        handler.post(tickRunnable);
    }

    /**
     * The final null callback tells the receiver the effect is over.
     */
    private void stop() {
        playing = false;
        sAnyInstancePlaying = false;
        currentGesture = GestureType.NONE;
        currentFrameIndex = 0;
        handler.removeCallbacks(tickRunnable);
        Log.d(TAG, "Effect finished");
        if (frameCallback != null) {
            frameCallback.onEffectFrame(null);
        }
    }

    public boolean isAnimating() {
        return playing;
    }

    public static boolean isAnyPlaying() {
        return sAnyInstancePlaying;
    }

    public GestureType getCurrentGesture() {
        return currentGesture;
    }

    /**
     * "ok_012.png" gives stem "ok_012", then "012", then 12; "7.png" has no underscore and parses
     * "7"; a non-numeric part makes parseInt throw NumberFormatException, which escapes the sort
     * in loadFramesForGesture.
     */
    private static int extractFrameNumber(String filename) {
        String stem = filename.replace(".png", "");
        int lastUnderscore = stem.lastIndexOf('_');
        String numPart = (lastUnderscore < 0 || lastUnderscore >= stem.length() - 1)
                ? stem : stem.substring(lastUnderscore + 1);
        return Integer.parseInt(numPart);
    }

    /**
     * Clears the shared flag only if this instance was the one playing, and sends no null frame;
     * the count is floored at zero.
     */
    public void release() {
        handler.removeCallbacks(tickRunnable);
        if (playing) {
            sAnyInstancePlaying = false;
        }
        playing = false;
        frameCallback = null;
        synchronized (sCacheLock) {
            sInstanceCount--;
            if (sInstanceCount <= 0) {
                sInstanceCount = 0;
                releaseSharedCache();
                L.i(TAG, "Last instance released, shared cache cleared");
            }
        }
    }

    /**
     * Callers must hold sCacheLock, as both call sites do.
     */
    private static void releaseSharedCache() {
        if (sCachedFrames != null) {
            for (Bitmap b : sCachedFrames) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            sCachedFrames = null;
        }
        sCachedGesture = GestureType.NONE;
    }

    private List<Bitmap> loadFramesForGesture(GestureType gesture) {
        String folder = GESTURE_FOLDERS.get(gesture);
        if (folder == null) {
            return Collections.emptyList();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        File dir = new File(StickerAssetHelper.getEffectsRootDir(context), folder);
        String[] files = dir.list((d, name) -> name != null
                && name.endsWith(".png")
                && !name.startsWith("._")
                && !name.startsWith("."));
        if (files == null || files.length == 0) {
            Log.w(TAG, "No frames in " + dir.getAbsolutePath());
            return Collections.emptyList();
        }
        // A numeric sort puts "_10" after "_9", where plain string order would not.
        Arrays.sort(files, (a, b) -> Integer.compare(extractFrameNumber(a), extractFrameNumber(b)));
        List<Bitmap> frames = new ArrayList<>(files.length);
        for (String name : files) {
            File frameFile = new File(dir, name);
            // A file that fails to decode is skipped, so the list can be shorter than the file
            // count.
            try (FileInputStream fis = new FileInputStream(frameFile)) {
                Bitmap bmp = BitmapFactory.decodeStream(fis, null, opts);
                if (bmp != null) {
                    frames.add(bmp);
                }
            } catch (Exception e) {
                Log.w(TAG, "Failed to load " + frameFile.getAbsolutePath(), e);
            }
        }
        Log.d(TAG, "Loaded " + frames.size() + " frames for " + gesture.getLabel()
                + " from " + dir.getAbsolutePath());
        return frames;
    }

}
