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

    /** FFmpeg's log. */
    public interface ILog {
        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    /** Loads a native library; false when it can't be had. */
    public interface ILibLoader {
        boolean loadLibrary(String name);
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** Set-up with a log and a loader: build() marks FFmpeg ready and logs it. */
    public static final class Builder {
        private ILog log;
        private ILibLoader loader;

        public Builder setILog(ILog log) {
            this.log = log;
            return this;
        }

        public Builder setILibLoader(ILibLoader loader) {
            this.loader = loader;
            return this;
        }

        public void build() {
            init();
            if (log != null) {
                log.i("FFmpegManager", "ready, loader " + (loader != null));
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
