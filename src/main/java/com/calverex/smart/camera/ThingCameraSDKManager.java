/*
 * Loads the camera native libraries once per process and feeds bundled AI models to the native
 * engine. Logging and library loading go through the Builder's ILog and ILibLoader, which fall
 * back to built-in defaults until replaced through the setters, so custom ones must be set before
 * init if init is to use them. init(Context) stores the context and starts the codec and audio
 * engines, while init(), also reached through Builder.build(), starts OpenSSL instead. Both end in
 * loadLibraries, which does nothing after a successful load.
 */
package com.calverex.smart.camera;

import android.content.Context;

import com.cyrifen.smart.openssl.ThingOpensslManager;
import com.calverex.smart.audioengine.ThingAudioEngineManager;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.camera.nativeapi.ThingCameraEngineNative;
import com.calverex.smart.camera.toolkit.api.ILibLoader;
import com.calverex.smart.camera.toolkit.api.ILog;
import com.calverex.smart.camera.toolkit.api.IStatEvent;
import com.calverex.smart.camera.v2.bppdpdq;
import com.calverex.smart.camera.v2.pppbppp;
import com.calverex.smart.camera.v2.qddqppb;
import com.calverex.smart.videocodec.VideoCodecManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ThingCameraSDKManager
{
    private static final String TAG = "CameraSDKManager";

    /**
     * volatile, so the double-checked Builder() publishes a fully constructed instance to other
     * threads.
     */
    private volatile static Builder builder;
    /**
     * Becomes true only after every library in loadLibraries has loaded; after a failure it stays
     * false, so the next init tries again from the first library.
     */
    private volatile static boolean mIsLibLoaded;

    /**
     * Set by init(Context) and read by getApplicationContext before it falls back to reflection.
     */
    public static Context appContext = null;


    public static Builder Builder()
    {
        if(builder == null)
        {
            synchronized (ThingCameraSDKManager.class)
            {
                if(builder == null)
                {
                    builder = new Builder();
                }
            }
        }
        return builder;
    }

    /**
     * Affects only the ILog the Builder currently holds; this is an instance method, although the
     * rest of the class is static.
     */
    public void setLogEnabled(boolean enabled) {
        ILog log = Builder().getILog();
        if (log != null) {
            log.setLogEnabled(enabled);
        }
    }

    /**
     * 保存 Application Context，初始化编解码与音频引擎并加载相机 so 库。
     */
    public static synchronized void init(Context appContext) {
        // Resolving the log through Builder().getILog() creates the default logger if none has
        // been set.
        Builder().getILog().i(TAG, "loadLibrary ThingCameraSDK libs");
        ThingCameraSDKManager.appContext = appContext;
        FFmpegManager.init();
        ThingAudioEngineManager.init();
        VideoCodecManager.init(appContext);
        loadLibraries();
    }

    public static void initAIModels() {
        Builder().getILog().i(TAG, "[AI] initAIModels start");
        Context context = getApplicationContext();
        Builder().getILog().i(TAG, "[AI] initAIModels context=" + (context != null ? context.getClass().getSimpleName() : "null"));
        loadAIModels(context);
        Builder().getILog().i(TAG, "[AI] initAIModels done (feature now set per-instance)");
    }

    private static void loadAIModels(Context context) {
        // Without a context, no model is loaded.
        if (context == null) return;

        // The model type numbers 1, 2 and 3 are the same indices that SmartImageQualityModelType
        // passes to LibInitialUtil for downloaded models.
        loadModelFromAssets(context, "repsr_1x_mini_360x640_y_float16.tflite", 1, "repsr_1x_mini_360x640_y_float16", "1.0.0");
        loadModelFromAssets(context, "repsr_2x_small_360x640_y_float16.tflite", 2, "repsr_2x_small_360x640_y_float16", "1.0.0");
        loadModelFromAssets(context, "MobileEnhanceNet_Mobile_B_idealgt_256_fixed_sim_float16.tflite", 3, "MobileEnhanceNet_Mobile_B_idealgt_256_fixed_sim_float16", "1.0.0");
    }

    // Falls back to the current Application obtained via reflection
    private static Context getApplicationContext() {
        if (appContext != null) return appContext;
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, hence invoke(null); any failure, including a
            // missing method, lands in the catch and returns null.
            Object at = atClass.getMethod("currentActivityThread").invoke(null);
            return (Context) atClass.getMethod("getApplication").invoke(at);
        } catch (Exception e) {
            Builder().getILog().w(TAG, "getApplicationContext via reflection failed: " + e.getMessage());
            return null;
        }
    }

    private static void loadModelFromAssets(Context context, String assetFileName, int modelType, String modelName, String version) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            // available() is taken as the asset size. The loop stops at that many bytes or at end
            // of stream, and offset holds the count actually read. Example: available() returns
            // 1000 but the stream ends after 900, giving a 900-byte buffer.
            int size = is.available();
            byte[] data = new byte[size];
            int offset = 0;
            int read;
            while (offset < size && (read = is.read(data, offset, size - offset)) != -1) {
                offset += read;
            }
            is.close();

            // The direct buffer is sized to the bytes read. rewind puts the position back at 0
            // after put, so the native side reads from the start; the cast keeps the call on
            // Buffer.rewind().
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(offset);
            byteBuffer.put(data, 0, offset);
            ((Buffer) byteBuffer).rewind();

            ThingCameraEngineNative.setAIModelBuffer(byteBuffer, offset, modelType, modelName, version);
            Builder().getILog().i(TAG, "loadModelFromAssets success: " + assetFileName + " size=" + offset);
        } catch (IOException e) {
            // A failed asset is logged and skipped, and the remaining models still load.
            Builder().getILog().w(TAG, "loadModelFromAssets failed: " + assetFileName + " " + e.getMessage());
        }
    }

    /**
     * Unlike init(Context), this neither stores a context nor starts the codec and audio engines.
     */
    public static synchronized void init() {
        ThingOpensslManager.init();
        loadLibraries();
    }

    private static void loadLibraries() {
        Builder().getILog().i(TAG, "loadLibrary camera libs");
        // Both init overloads are static synchronized on the class, which serializes their check
        // and set of the flag.
        if(!mIsLibLoaded)
        {
            try
            {
                // Libraries load in this order; a failure stops the remaining loads and leaves
                // mIsLibLoaded false.
                Builder().getILibLoader().loadLibrary("yuv");
                Builder().getILibLoader().loadLibrary("ThingAvLogSDK");

                Builder().getILibLoader().loadLibrary("ThingAudioEngineSDK");
                Builder().getILibLoader().loadLibrary("ThingCameraSDK");
                Builder().getILibLoader().loadLibrary("ThingVideoCodecSDK");
                Builder().getILibLoader().loadLibrary("ThingMotionDetectSDK");
                Builder().getILibLoader().loadLibrary("ThingInferenceSDK");

                mIsLibLoaded = true;
            }
            catch (Exception exception)
            {
                Builder().getILog().e(TAG, "loadLibrary failed :" + exception.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static class Builder
    {
        private ILibLoader mILibLoader;
        private ILog mILog;
        private IStatEvent mIStatEvent;

        /**
         * build() runs the no-context init, while buildWithoutInit keeps the configured hooks
         * without loading anything.
         */
        public void build()
        {
            ThingCameraSDKManager.init();
        }

        public void buildWithoutInit() {
        }

        /**
         * Creates the default loader on first use; setILibLoader can replace it at any time, even
         * after the default was created. getILog and getIStatEvent follow the same pattern.
         */
        public ILibLoader getILibLoader()
        {
            if(mILibLoader == null)
            {
                mILibLoader = new bppdpdq();
            }
            return mILibLoader;
        }

        public ILog getILog()
        {
            if(mILog == null)
            {
                mILog = new qddqppb();
            }
            return mILog;
        }

        public IStatEvent getIStatEvent()
        {
            if(mIStatEvent == null)
            {
                mIStatEvent = new pppbppp();
            }
            return mIStatEvent;
        }

        public Builder setILibLoader(ILibLoader libLoader)
        {
            mILibLoader = libLoader;
            return this;
        }

        public Builder setILog(ILog log)
        {
            mILog = log;
            return this;
        }

        public Builder setIStatEvent(IStatEvent statEvent)
        {
            mIStatEvent = statEvent;
            return this;
        }
    }
}
