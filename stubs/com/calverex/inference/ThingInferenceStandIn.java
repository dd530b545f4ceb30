/*
 * Stand-in for the native inference engine (libThingInferenceSDK: TFLite, PyTorch, ONNX, ExecuTorch,
 * NCNN), reached from stubs/native/thing_media_ai_standin.c. The engines can't run here; every
 * engine name runs the stand-in model format: a JSON file of dense float32 layers
 * {"inputs":[{"name","shape"}],"outputs":[{"name","shape"}],"layers":[{"weights":[[..]..],"bias":[..],"activation":"relu"|"none"}]},
 * each layer computing activation(W x + b) on the flattened input. Sample: stubs/data/inference/dense_model.json.
 * Status codes: 0 ok, -1 no such engine, -2 model unreadable, -3 no model loaded, -4 bad input.
 */
package com.calverex.inference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingInferenceStandIn {
    private static final List<String> ENGINES = Arrays.asList("TFLite", "PyTorch", "ONNX", "Executorch", "NCNN");
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Engine> ENGINES_BY_HANDLE = new ConcurrentHashMap<>();

    private static final class Engine {
        final String name;
        JSONObject model;

        Engine(String name) {
            this.name = name;
        }
    }

    private ThingInferenceStandIn() {
    }

    public static long nativeCreateEngine(String name) {
        if (!ENGINES.contains(name)) {
            return 0;
        }
        long handle = NEXT.getAndIncrement();
        ENGINES_BY_HANDLE.put(handle, new Engine(name));
        return handle;
    }

    public static void nativeDestroyEngine(long handle) {
        ENGINES_BY_HANDLE.remove(handle);
    }

    public static int nativeLoadModel(long handle, String modelPath, String optionsJson) {
        try {
            return load(handle, new String(Files.readAllBytes(Paths.get(modelPath)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return ENGINES_BY_HANDLE.containsKey(handle) ? -2 : -1;
        }
    }

    public static int nativeLoadModelFromData(long handle, ByteBuffer modelData, String optionsJson) {
        if (modelData == null) {
            return -2;
        }
        ByteBuffer copy = modelData.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return load(handle, new String(bytes, StandardCharsets.UTF_8));
    }

    private static int load(long handle, String json) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        if (engine == null) {
            return -1;
        }
        try {
            JSONObject model = new JSONObject(json);
            model.getJSONArray("layers");
            engine.model = model;
            return 0;
        } catch (Exception e) {
            return -2;
        }
    }

    public static void nativeUnloadModel(long handle) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        if (engine != null) {
            engine.model = null;
        }
    }

    private static float[] run(Engine engine, ThingInferenceTensor[] inputs) throws Exception {
        if (inputs == null || inputs.length == 0 || inputs[0].getData() == null
                || inputs[0].getDataType() != ThingInferenceTensor.TYPE_FLOAT32) {
            return null;
        }
        ByteBuffer in = inputs[0].getData().duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        float[] x = new float[in.remaining() / 4];
        in.asFloatBuffer().get(x);
        JSONArray layers = engine.model.getJSONArray("layers");
        for (int l = 0; l < layers.length(); l++) {
            JSONObject layer = layers.getJSONObject(l);
            JSONArray w = layer.getJSONArray("weights");
            JSONArray b = layer.optJSONArray("bias");
            boolean relu = "relu".equals(layer.optString("activation", "none"));
            float[] y = new float[w.length()];
            for (int i = 0; i < w.length(); i++) {
                JSONArray row = w.getJSONArray(i);
                if (row.length() != x.length) {
                    return null;
                }
                double s = b == null ? 0 : b.getDouble(i);
                for (int j = 0; j < row.length(); j++) {
                    s += row.getDouble(j) * x[j];
                }
                y[i] = relu ? (float) Math.max(0, s) : (float) s;
            }
            x = y;
        }
        return x;
    }

    private static int[] outputShape(Engine engine, int length) {
        JSONArray outputs = engine.model.optJSONArray("outputs");
        if (outputs != null && outputs.length() > 0) {
            JSONArray shape = outputs.optJSONObject(0).optJSONArray("shape");
            if (shape != null) {
                int[] s = new int[shape.length()];
                for (int i = 0; i < s.length; i++) {
                    s[i] = shape.optInt(i);
                }
                return s;
            }
        }
        return new int[]{1, length};
    }

    private static ByteBuffer fill(ByteBuffer target, float[] y) {
        ByteBuffer out = target != null && target.capacity() >= y.length * 4
                ? target : ByteBuffer.allocateDirect(y.length * 4);
        out.clear();
        out.order(ByteOrder.nativeOrder());
        out.asFloatBuffer().put(y);
        out.limit(y.length * 4);
        return out;
    }

    public static ThingInferenceTensor[] nativeInfer(long handle, ThingInferenceTensor[] inputs) {
        return nativeInferReuse(handle, inputs, null);
    }

    public static ThingInferenceTensor[] nativeInferReuse(long handle, ThingInferenceTensor[] inputs, ByteBuffer[] reuse) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        if (engine == null || engine.model == null) {
            return null;
        }
        try {
            float[] y = run(engine, inputs);
            if (y == null) {
                return null;
            }
            ByteBuffer target = reuse != null && reuse.length > 0 ? reuse[0] : null;
            return new ThingInferenceTensor[]{new ThingInferenceTensor(outputShape(engine, y.length),
                    ThingInferenceTensor.TYPE_FLOAT32, ThingInferenceTensor.MEMORY_TYPE_CPU_HOST, fill(target, y))};
        } catch (Exception e) {
            return null;
        }
    }

    public static int nativeInferPreAllocated(long handle, ThingInferenceTensor[] inputs, ThingInferenceTensor[] outputs) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        if (engine == null) {
            return -1;
        }
        if (engine.model == null) {
            return -3;
        }
        try {
            float[] y = run(engine, inputs);
            if (y == null || outputs == null || outputs.length == 0 || outputs[0].getData() == null
                    || outputs[0].getData().capacity() < y.length * 4) {
                return -4;
            }
            fill(outputs[0].getData(), y);
            return 0;
        } catch (Exception e) {
            return -4;
        }
    }

    public static String nativeGetCapabilitiesJson(long handle) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        if (engine == null) {
            return null;
        }
        return "{\"engine\":\"" + engine.name + "\",\"accelerators\":[\"CPU\"],\"dataTypes\":[\"float32\"]}";
    }

    private static ThingInferenceTensor[] info(long handle, String key) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        if (engine == null || engine.model == null) {
            return new ThingInferenceTensor[0];
        }
        JSONArray list = engine.model.optJSONArray(key);
        if (list == null) {
            return new ThingInferenceTensor[0];
        }
        ThingInferenceTensor[] tensors = new ThingInferenceTensor[list.length()];
        for (int i = 0; i < list.length(); i++) {
            JSONObject t = list.optJSONObject(i);
            JSONArray shape = t.optJSONArray("shape");
            int[] s = new int[shape == null ? 0 : shape.length()];
            for (int k = 0; k < s.length; k++) {
                s[k] = shape.optInt(k);
            }
            tensors[i] = new ThingInferenceTensor(t.optString("name"), s, ThingInferenceTensor.TYPE_FLOAT32,
                    ThingInferenceTensor.MEMORY_TYPE_CPU_HOST, 0f, 0, null, null, 0);
        }
        return tensors;
    }

    public static ThingInferenceTensor[] nativeGetInputTensorInfo(long handle) {
        return info(handle, "inputs");
    }

    public static ThingInferenceTensor[] nativeGetOutputTensorInfo(long handle) {
        return info(handle, "outputs");
    }

    public static String nativeGetEngineName(long handle) {
        Engine engine = ENGINES_BY_HANDLE.get(handle);
        return engine == null ? null : engine.name;
    }

    public static String nativeGetEngineVersion(long handle) {
        return ENGINES_BY_HANDLE.containsKey(handle) ? "standin-1" : null;
    }
}
