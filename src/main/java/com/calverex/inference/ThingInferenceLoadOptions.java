package com.calverex.inference;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Engine load options.
 * <p>
 * This class is designed for Java callers and serializes to the JSON contract
 * consumed by the native inference engine. Lightweight top-level fields have
 * typed setters, while backend-specific compatibility options are carried in
 * {@code extraOptions}.
 */
public final class ThingInferenceLoadOptions {
    /** Preserve the engine default for a specific option. */
    public static final int HW_ACCELERATOR_NONE = 0;
    /** Prefer CPU execution when supported by the engine. */
    public static final int HW_ACCELERATOR_CPU = 1 << 0;
    /** Prefer GPU execution when supported by the engine. */
    public static final int HW_ACCELERATOR_GPU = 1 << 1;
    /** Prefer NPU execution when supported by the engine. */
    public static final int HW_ACCELERATOR_NPU = 1 << 2;

    /**
     * Tensor layout values used by the model input/output layout options.
     */
    public enum TensorLayout {
        UNKNOWN("Unknown"),
        NHWC("NHWC"),
        NCHW("NCHW");

        private final String jsonValue;

        TensorLayout(String jsonValue) {
            this.jsonValue = jsonValue;
        }

        String toJsonValue() {
            return jsonValue;
        }
    }

    private final String traceId;
    private final String modelName;
    private final String modelVersion;

    private int hwAccelerators = HW_ACCELERATOR_NONE;
    /**
     * Kept separate from the mask so that an explicit 0 can be told apart from never set. Any
     * setHwAccelerators call, including HW_ACCELERATOR_NONE, makes toJsonString emit the field.
     */
    private boolean hasHwAccelerators;
    private boolean useGpuBuffer;
    private boolean useLiteRtNext;
    private Integer numThreads;
    /**
     * LinkedHashMap keeps insertion order, so extraOptions serialize in the order they were set.
     */
    private final Map<String, String> extraOptions = new LinkedHashMap<>();

    public ThingInferenceLoadOptions(String traceId, String modelName, String modelVersion) {
        this.traceId = traceId;
        this.modelName = modelName;
        this.modelVersion = modelVersion;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public int getHwAccelerators() {
        return hwAccelerators;
    }

    /**
     * Sets the caller acceleration preference bitmask.
     * {@link ThingInferenceLoadOptions#HW_ACCELERATOR_NONE} preserves the
     * engine default, {@link ThingInferenceLoadOptions#HW_ACCELERATOR_CPU}
     * prefers CPU, {@link ThingInferenceLoadOptions#HW_ACCELERATOR_GPU}
     * prefers GPU, and {@link ThingInferenceLoadOptions#HW_ACCELERATOR_NPU}
     * prefers NPU. Multiple values may be combined, for example
     * {@code HW_ACCELERATOR_CPU | HW_ACCELERATOR_NPU}. Native support depends
     * on the selected engine and platform.
     *
     * @param value acceleration bitmask; use
     *              {@link ThingInferenceLoadOptions#HW_ACCELERATOR_NONE} to
     *              clear an explicit setting.
     * @return this options instance.
     */
    public ThingInferenceLoadOptions setHwAccelerators(int value) {
        hwAccelerators = value;
        hasHwAccelerators = true;
        return this;
    }

    public boolean isUseGpuBuffer() {
        return useGpuBuffer;
    }

    public ThingInferenceLoadOptions setUseGpuBuffer(boolean value) {
        useGpuBuffer = value;
        return this;
    }

    public boolean isUseLiteRtNext() {
        return useLiteRtNext;
    }

    public ThingInferenceLoadOptions setUseLiteRtNext(boolean value) {
        useLiteRtNext = value;
        return this;
    }

    public Integer getNumThreads() {
        return numThreads;
    }

    public ThingInferenceLoadOptions setNumThreads(int value) {
        // Zero or negative counts reset to null, which drops numThreads from the JSON.
        numThreads = value > 0 ? value : null;
        return this;
    }

    public ThingInferenceLoadOptions setInputShape(int[] shape) {
        return setInputShapeInternal(0, false, shape);
    }

    public ThingInferenceLoadOptions setInputShape(int index, int[] shape) {
        return setInputShapeInternal(index, true, shape);
    }

    public ThingInferenceLoadOptions setModelInputLayout(TensorLayout layout) {
        return setLayoutOption("model_input_layout", 0, false, layout);
    }

    public ThingInferenceLoadOptions setModelInputLayout(int index, TensorLayout layout) {
        return setLayoutOption("model_input_layout", index, true, layout);
    }

    public ThingInferenceLoadOptions setModelOutputLayout(TensorLayout layout) {
        return setLayoutOption("model_output_layout", 0, false, layout);
    }

    public ThingInferenceLoadOptions setModelOutputLayout(int index, TensorLayout layout) {
        return setLayoutOption("model_output_layout", index, true, layout);
    }

    /**
     * Adds backend-specific options to the {@code extraOptions} JSON object.
     * Typed setters above are still recommended for parameters that are
     * cross-engine and useful for orchestration.
     *
     * @param key   extra option key; null or empty keys are ignored.
     * @param value extra option value; null is stored as an empty string.
     * @return this options instance, allowing builder-style calls.
     */
    public ThingInferenceLoadOptions putExtraOption(String key, String value) {
        if (key == null || key.isEmpty()) return this;
        extraOptions.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * Returns backend-specific options that do not have typed setters.
     *
     * @return mutable map backing the extra option JSON object.
     */
    public Map<String, String> getExtraOptions() {
        // This is the live map. Direct edits skip the null/empty key check and the null-to-empty
        // value rule in putExtraOption.
        return extraOptions;
    }

    private ThingInferenceLoadOptions setInputShapeInternal(int index, boolean perInput, int[] shape) {
        if (perInput && index < 0) {
            throw new IllegalArgumentException("index must be >= 0");
        }

        // Per-index and global keys can coexist. For example, index 2 gives "input_shape_2", while
        // the unindexed setter uses "input_shape".
        String key = perInput ? "input_shape_" + index : "input_shape";
        // A null or empty shape removes the key instead of storing an empty value.
        if (shape == null || shape.length == 0) {
            extraOptions.remove(key);
            return this;
        }
        // For example, shape {1, 224, 224, 3} is stored as "1x224x224x3". joinShape throws before
        // the put, so an invalid shape leaves the map unchanged.
        extraOptions.put(key, joinShape(shape));
        return this;
    }

    private ThingInferenceLoadOptions setLayoutOption(String baseKey, int index, boolean perOutput,
                                                      TensorLayout layout) {
        if (perOutput && index < 0) {
            throw new IllegalArgumentException("index must be >= 0");
        }

        // For example, index 1 with "model_output_layout" gives "model_output_layout_1". A null
        // layout removes that key.
        String key = perOutput ? baseKey + "_" + index : baseKey;
        if (layout == null) {
            extraOptions.remove(key);
            return this;
        }
        extraOptions.put(key, layout.toJsonValue());
        return this;
    }

    private static String joinShape(int[] shape) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shape.length; i++) {
            int dim = shape[i];
            if (dim <= 0) {
                throw new IllegalArgumentException("shape dims must be > 0");
            }
            if (i > 0) sb.append('x');
            sb.append(dim);
        }
        return sb.toString();
    }

    /**
     * Serializes the options to the native engine JSON contract.
     *
     * @return JSON string consumed by the native load APIs.
     */
    public String toJsonString() {
        Map<String, Object> out = new LinkedHashMap<>();
        // Null and empty identifiers are omitted entirely.
        if (traceId != null && !traceId.isEmpty()) out.put("trace_id", traceId);
        if (modelName != null && !modelName.isEmpty()) out.put("model_name", modelName);
        if (modelVersion != null && !modelVersion.isEmpty()) out.put("model_version", modelVersion);
        if (hasHwAccelerators) out.put("hwAccelerators", hwAccelerators);
        if (useGpuBuffer) out.put("useGpuBuffer", true);
        // Only false is written, so the default output contains "useLiteRtNext": false and setting
        // true omits the key.
        if (!useLiteRtNext) out.put("useLiteRtNext", false);
        if (numThreads != null) out.put("numThreads", numThreads);
        // The copy means the JSON reflects a snapshot of the map taken at this call.
        if (!extraOptions.isEmpty()) out.put("extraOptions", new LinkedHashMap<>(extraOptions));
        return JSONObject.toJSONString(out);
    }
}
