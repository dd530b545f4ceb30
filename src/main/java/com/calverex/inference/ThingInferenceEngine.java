package com.calverex.inference;

import java.nio.ByteBuffer;

/**
 * Public inference-engine handle.
 * It is recommended that callers explicitly call {@link #close()} when done.
 */
public class ThingInferenceEngine implements AutoCloseable {
    /** Native engine handle; 0 means destroyed or not initialized. */
    private long handle;

    /** Cached output buffers reused during inference to avoid reallocation. */
    private ByteBuffer[] outputBufferCache;

    /**
     * Package-private, so callers get engines from ThingInferenceEngineFactory, which only passes
     * handles that nativeCreateEngine returned as non-zero.
     */
    ThingInferenceEngine(long handle) {
        this.handle = handle;
    }

    /**
     * Loads a model file using a JSON options string.
     * <p>
     * Deprecated: use {@link #loadModel(String, ThingInferenceLoadOptions)}.
     *
     * @param modelPath   model file path
     * @param optionsJson JSON options string
     * @return engine-specific status code; negative values indicate failure
     */
    @Deprecated
    public int loadModel(String modelPath, String optionsJson) {
        // Every native call is guarded on the handle, so a closed engine returns -1 here instead
        // of passing 0 into native code.
        if (handle == 0) return -1;
        return ThingInferenceNative.nativeLoadModel(handle, modelPath, optionsJson);
    }

    /**
     * Loads a model file using structured options.
     *
     * @param modelPath model file path
     * @param options   structured load options; may be null
     * @return engine-specific status code; negative values indicate failure
     */
    public int loadModel(String modelPath, ThingInferenceLoadOptions options) {
        // Null options forward a null JSON string to native, not an empty object.
        return loadModel(modelPath, options == null ? null : options.toJsonString());
    }

    /**
     * Loads model content from a {@link ByteBuffer} using a JSON options string.
     * <p>
     * Deprecated: use {@link #loadModelFromData(ByteBuffer, ThingInferenceLoadOptions)}.
     *
     * @param modelData   direct {@link ByteBuffer} containing model bytes
     * @param optionsJson JSON options string
     * @return engine-specific status code; negative values indicate failure
     */
    @Deprecated
    public int loadModelFromData(ByteBuffer modelData, String optionsJson) {
        if (handle == 0) return -1;
        return ThingInferenceNative.nativeLoadModelFromData(handle, modelData, optionsJson);
    }

    /**
     * Loads model content from a {@link ByteBuffer} using structured options.
     * The buffer should stay valid while loading when the backend reads directly from it.
     *
     * @param modelData direct {@link ByteBuffer} containing model bytes
     * @param options   structured load options; may be null
     * @return engine-specific status code; negative values indicate failure
     */
    public int loadModelFromData(ByteBuffer modelData, ThingInferenceLoadOptions options) {
        return loadModelFromData(modelData, options == null ? null : options.toJsonString());
    }

    /**
     * Unloads the current model and releases model-related state.
     */
    public void unloadModel() {
        if (handle != 0) ThingInferenceNative.nativeUnloadModel(handle);
        // The cache is cleared even when the handle is already 0. This keeps buffers sized for the
        // old model from being offered to the next one.
        outputBufferCache = null;
    }

    /**
     * Runs inference and returns dynamically allocated output tensors.
     *
     * @param inputs input tensors matching the model input order
     * @return output tensors, or null when the engine is invalid or inference fails
     */
    public ThingInferenceTensor[] infer(ThingInferenceTensor[] inputs) {
        if (handle == 0) return null;
        // Passes the previous call's output buffers back to native. The cache is null on the first
        // call and after unload or close.
        ThingInferenceTensor[] results = ThingInferenceNative.nativeInferReuse(handle, inputs, outputBufferCache);

        if (results != null) {
            // The array is reallocated only when the output count changes. With the same count,
            // the existing slots are overwritten in place.
            if (outputBufferCache == null || outputBufferCache.length != results.length) {
                outputBufferCache = new ByteBuffer[results.length];
            }
            for (int i = 0; i < results.length; i++) {
                outputBufferCache[i] = results[i].getData();
            }
        }
        return results;
    }

    /**
     * Runs inference with pre-allocated output tensors to reduce copies and
     * allocations. Each output buffer should be large enough for the result.
     *
     * @param inputs        input tensors for inference
     * @param pOutputTensor pre-allocated output tensors in output index order
     * @return engine-specific status code; negative values indicate failure
     */
    public int infer(ThingInferenceTensor[] inputs, ThingInferenceTensor[] pOutputTensor) {
        if (handle == 0) return -1;
        return ThingInferenceNative.nativeInferPreAllocated(handle, inputs, pOutputTensor);
    }

    /**
     * Returns engine capabilities as a JSON string.
     */
    public String getCapabilitiesJson() {
        if (handle == 0) return "{}";
        return ThingInferenceNative.nativeGetCapabilitiesJson(handle);
    }

    /**
     * Returns metadata for all model inputs.
     */
    public ThingInferenceTensor[] getInputTensorInfo() {
        if (handle == 0) return null;
        return ThingInferenceNative.nativeGetInputTensorInfo(handle);
    }

    /**
     * Returns metadata for all model outputs.
     */
    public ThingInferenceTensor[] getOutputTensorInfo() {
        if (handle == 0) return null;
        return ThingInferenceNative.nativeGetOutputTensorInfo(handle);
    }

    /**
     * Returns the engine name.
     */
    public String getEngineName() {
        if (handle == 0) return "";
        return ThingInferenceNative.nativeGetEngineName(handle);
    }

    /**
     * Returns the engine version.
     */
    public String getEngineVersion() {
        if (handle == 0) return "";
        return ThingInferenceNative.nativeGetEngineVersion(handle);
    }

    /** Releases native resources; safe to call repeatedly. */
    @Override
    public void close() {
        // The cache is dropped before destruction. Zeroing the handle afterwards makes repeated
        // close calls, and any later calls, hit the handle == 0 guards.
        outputBufferCache = null;
        if (handle != 0) {
            ThingInferenceNative.nativeDestroyEngine(handle);
            handle = 0;
        }
    }

    /**
     * A fallback for engines that callers never close. Because close is idempotent, an explicit
     * close followed by finalization destroys the native engine only once.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
