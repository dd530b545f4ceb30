package com.calverex.inference;

import java.nio.ByteBuffer;

/**
 * Low-level JNI facade backing {@link ThingInferenceEngine}.
 * <p>
 * Callers should prefer the Java wrappers in this package. These methods are
 * visible for integration with the native {@code libThingInferenceSDK.so}
 * library and may change with the native ABI.
 */
public final class ThingInferenceNative {
    static {
        // The log library is loaded before the inference library. A load failure surfaces during
        // class initialization and makes every native method here unusable.
        System.loadLibrary("ThingOnAppAILogSDK");
        System.loadLibrary("ThingInferenceSDK");
    }

    private ThingInferenceNative() {
    }

    /**
     * Returns 0 on failure; the factory treats 0 as "no engine".
     */
    public static native long nativeCreateEngine(String name);

    public static native void nativeDestroyEngine(long handle);

    public static native int nativeLoadModel(long handle, String modelPath, String optionsJson);

    public static native int nativeLoadModelFromData(long handle, ByteBuffer modelData, String optionsJson);

    public static native void nativeUnloadModel(long handle);

    public static native ThingInferenceTensor[] nativeInfer(long handle, ThingInferenceTensor[] inputTensors);

    /**
     * reuseOutputs may be null, and its length may differ from the model's current output count.
     */
    public static native ThingInferenceTensor[] nativeInferReuse(long handle, ThingInferenceTensor[] inputTensors, ByteBuffer[] reuseOutputs);

    /**
     * Returns a status code; results are written into the caller's outputTensors.
     */
    public static native int nativeInferPreAllocated(long handle, ThingInferenceTensor[] inputTensors, ThingInferenceTensor[] outputTensors);

    public static native String nativeGetCapabilitiesJson(long handle);

    public static native ThingInferenceTensor[] nativeGetInputTensorInfo(long handle);

    public static native ThingInferenceTensor[] nativeGetOutputTensorInfo(long handle);

    public static native String nativeGetEngineName(long handle);

    public static native String nativeGetEngineVersion(long handle);
}
