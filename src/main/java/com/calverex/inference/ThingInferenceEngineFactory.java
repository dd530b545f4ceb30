/*
 * Creates inference engines by passing a backend name to native code and wrapping the returned
 * handle; each public factory method picks one fixed name and ignores its Context argument.
 */
package com.calverex.inference;

import android.content.Context;

public final class ThingInferenceEngineFactory {
    private ThingInferenceEngineFactory() {
    }

    private static ThingInferenceEngine createEngineByName(String engineName) {
        // Null or empty names return null before any native call is made.
        if (engineName == null || engineName.isEmpty()) {
            return null;
        }
        long handle = ThingInferenceNative.nativeCreateEngine(engineName);
        // A zero handle means native creation failed, so the caller gets null instead of an engine
        // whose methods would all return failure defaults.
        if (handle == 0) return null;
        return new ThingInferenceEngine(handle);
    }

    public static ThingInferenceEngine createTfliteEngine(Context context) {
        return createEngineByName("TFLite");
    }

    public static ThingInferenceEngine createPyTorchEngine(Context context) {
        return createEngineByName("PyTorch");
    }

    public static ThingInferenceEngine createONNXEngine(Context context) {
        return createEngineByName("ONNX");
    }

    public static ThingInferenceEngine createExecutorchEngine(Context context) {
        return createEngineByName("Executorch");
    }

    public static ThingInferenceEngine createNCNNEngine(Context context) {
        return createEngineByName("NCNN");
    }
}
