/*
 * Stand-in for the camera SDK's on-device video effect engine (its AI model runs over a clip; no
 * such engine can be had here). A run goes over the source clip in four steps on the main thread,
 * one progress report each, and writes the clip's bytes to the destination at the end. An effect
 * (detect type other than 0) needs the model file; a missing clip or model, or a cancel, fails.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class VideoEffectStandIn {

    public static final int ERR_NO_SOURCE = 1;
    public static final int ERR_NO_MODEL = 2;
    public static final int ERR_CANCELED = 3;
    public static final int ERR_WRITE = 4;

    private static final int STEPS = 4;

    public interface Listener {
        void onProgress(float progress);

        void onDone(String dstPath);

        void onError(int code, String msg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean canceled;

    public void process(String modelPath, String srcPath, String dstPath, int detectType, Listener listener) {
        canceled = false;
        File src = new File(srcPath);
        if (!src.isFile()) {
            handler.post(() -> listener.onError(ERR_NO_SOURCE, "no clip " + srcPath));
            return;
        }
        if (detectType != 0 && (modelPath == null || !new File(modelPath).isFile())) {
            handler.post(() -> listener.onError(ERR_NO_MODEL, "no model " + modelPath));
            return;
        }
        step(1, src, new File(dstPath), listener);
    }

    private void step(int step, File src, File dst, Listener listener) {
        handler.post(() -> {
            if (canceled) {
                listener.onError(ERR_CANCELED, "canceled");
                return;
            }
            listener.onProgress(step / (float) STEPS);
            if (step < STEPS) {
                step(step + 1, src, dst, listener);
                return;
            }
            try {
                Files.write(dst.toPath(), Files.readAllBytes(src.toPath()));
            } catch (IOException e) {
                listener.onError(ERR_WRITE, e.getMessage());
                return;
            }
            listener.onDone(dst.getPath());
        });
    }

    public void cancel() {
        canceled = true;
    }
}
