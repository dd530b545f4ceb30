package com.calverex.inference;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Tensor description and payload exchanged by the Java and native layers.
 * <p>
 * Input tensors normally provide {@code shape} and {@code data}. Output tensors
 * are populated by native code and may include {@code name}, {@code dataType},
 * and other metadata.
 */
public class ThingInferenceTensor {
    /** Buffer is stored on CPU host memory and exposed through a direct {@link ByteBuffer}. */
    public static final int MEMORY_TYPE_CPU_HOST = 0;
    /** Buffer is stored in a Metal buffer. */
    public static final int MEMORY_TYPE_GPU_MTL_BUFFER = 1;
    /** Buffer is stored in an Android hardware buffer. */
    public static final int MEMORY_TYPE_GPU_AHARDWARE_BUFFER = 2;
    /** Buffer is stored in an OpenGL shader storage buffer. */
    public static final int MEMORY_TYPE_GPU_OPENGL_SSBO = 3;
    /** Buffer is stored on the runtime default GPU device. */
    public static final int MEMORY_TYPE_GPU_DEVICE = MEMORY_TYPE_GPU_OPENGL_SSBO;

    /** 32-bit IEEE floating point elements. */
    public static final int TYPE_FLOAT32 = 0;
    /** IEEE float16 elements. */
    public static final int TYPE_FLOAT16 = 1;
    /** Signed 32-bit integer elements. */
    public static final int TYPE_INT32 = 2;
    /** Signed 8-bit integer elements. */
    public static final int TYPE_INT8 = 3;
    /** Unsigned 8-bit integer elements. */
    public static final int TYPE_UINT8 = 4;
    /** Signed 64-bit integer elements. */
    public static final int TYPE_INT64 = 5;
    /** Variable-length binary string tensor. */
    public static final int TYPE_STRING = 6;
    /** Boolean tensor elements. */
    public static final int TYPE_BOOL = 7;
    /** Signed 16-bit integer elements. */
    public static final int TYPE_INT16 = 8;
    /** 64-bit complex elements, represented as paired float32 values. */
    public static final int TYPE_COMPLEX64 = 9;
    /** 64-bit floating point elements. */
    public static final int TYPE_FLOAT64 = 10;
    /** 128-bit complex elements, represented as paired float64 values. */
    public static final int TYPE_COMPLEX128 = 11;
    /** Unsigned 64-bit integer elements. */
    public static final int TYPE_UINT64 = 12;
    /** Resource handle tensor. */
    public static final int TYPE_RESOURCE = 13;
    /** Variant tensor. */
    public static final int TYPE_VARIANT = 14;
    /** Unsigned 32-bit integer elements. */
    public static final int TYPE_UINT32 = 15;
    /** Unsigned 16-bit integer elements. */
    public static final int TYPE_UINT16 = 16;
    /** Runtime-only no-type sentinel. */
    public static final int TYPE_NO_TYPE = 17;

    /** Tensor layout is unknown to the caller. */
    public static final int LAYOUT_UNKNOWN = 0;
    /** Layout is ordered as {@code [batch, height, width, channel]}. */
    public static final int LAYOUT_NHWC = 1;
    /** Layout is ordered as {@code [batch, channel, height, width]}. */
    public static final int LAYOUT_NCHW = 2;

    /** Tensor data type constant. */
    private int dataType;
    /** Memory backing type for this tensor, such as CPU host, Metal, or OpenGL. */
    private int memoryType;
    /** Dimension sizes, for example {@code [1, 3, 224, 224]}. */
    private int[] shape;
    /** Optional layout of this tensor inside the model. */
    private int layout = LAYOUT_NHWC;
    /** Direct CPU tensor data buffer when {@link #memoryType} is {@link #MEMORY_TYPE_CPU_HOST}. */
    private ByteBuffer data;
    /** Optional tensor name returned by native metadata queries. */
    private String name = "";
    /** Per-tensor quantization scale, when supported by the backend. */
    private float quantizationScale = 0.0f;
    /** Per-tensor quantization zero point, when supported by the backend. */
    private int quantizationZeroPoint = 0;
    /** Quantization scale for each channel for per-axis quantized models. */
    private float[] quantizationScales;
    /** Quantization zero point for each channel for per-axis quantized models. */
    private int[] quantizationZeroPoints;
    /** Axis associated with {@link #quantizationScales} and {@link #quantizationZeroPoints}. */
    private int quantizedDimension = -1;

    // GPU buffers occupy mutually exclusive storage depending on memoryType.
    /** OpenGL SSBO id used by {@link #MEMORY_TYPE_GPU_OPENGL_SSBO}. */
    private int ssboName;
    /** Android hardware buffer object used by {@link #MEMORY_TYPE_GPU_AHARDWARE_BUFFER}. */
    private Object hardwareBuffer;

    /**
     * Stores the buffer as given, without a direct copy. The GPU factories use this form with null
     * data.
     */
    public ThingInferenceTensor(int[] shape, int dataType, int memoryType, ByteBuffer data) {
        this.shape = shape;
        this.dataType = dataType;
        this.memoryType = memoryType;
        this.data = data;
    }

    /**
     * CPU-host form. A heap buffer is copied into a direct buffer because native code reads tensor
     * data through the direct buffer.
     */
    public ThingInferenceTensor(int[] shape, int dataType, ByteBuffer data) {
        this.shape = shape;
        this.dataType = dataType;
        this.memoryType = MEMORY_TYPE_CPU_HOST;
        this.data = data;
        if (this.data != null && !this.data.isDirect()) {
            // Only the bytes between position and limit are copied. The put advances the caller's
            // buffer to its limit, and later writes to the original are not seen here.
            ByteBuffer direct = ByteBuffer.allocateDirect(this.data.remaining());
            // Byte order affects only typed views of the buffer; the bytes themselves are copied
            // verbatim.
            direct.order(ByteOrder.nativeOrder());
            direct.put(this.data);
            ((Buffer) direct).flip();
            this.data = direct;
        }
    }

    /** Constructs a fully populated tensor, typically from native metadata. */
    public ThingInferenceTensor(String name,
                                int[] shape,
                                int dataType,
                                int memoryType,
                                float quantizationScale,
                                int quantizationZeroPoint,
                                float[] quantizationScales,
                                int[] quantizationZeroPoints,
                                int quantizedDimension) {
        // Metadata-only tensor: data stays null, and layout keeps its NHWC default.
        this.shape = shape;
        this.dataType = dataType;
        this.memoryType = memoryType;
        this.name = name == null ? "" : name;
        this.quantizationScale = quantizationScale;
        this.quantizationZeroPoint = quantizationZeroPoint;
        this.quantizationScales = quantizationScales;
        this.quantizationZeroPoints = quantizationZeroPoints;
        this.quantizedDimension = quantizedDimension;
    }

    /**
     * Creates a zero-initialized direct CPU tensor suitable for passing to
     * {@code infer(inputs, outputs)}.
     */
    public static ThingInferenceTensor createCpuTensor(int[] shape, int dtype) {
        // An empty shape is accepted and yields a single-element scalar buffer.
        if (shape == null) {
            throw new IllegalArgumentException("shape must not be null");
        }
        // The count is held in a long so the product cannot wrap before it is checked. For
        // example, {1, 3, 224, 224} gives 150528 elements.
        long elementCount = 1L;
        for (int dim : shape) {
            if (dim <= 0) {
                throw new IllegalArgumentException("shape dimensions must be > 0, got " + dim);
            }
            elementCount *= dim;
            // Checking after each multiply keeps the long from overflowing, since each factor is
            // at most Integer.MAX_VALUE.
            if (elementCount > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("tensor byte size exceeds Integer.MAX_VALUE: " + elementCount);
            }
        }

        long bytes = elementCount;
        // Converts elements to bytes by element width. For example, 150528 FLOAT32 elements need
        // 602112 bytes.
        switch (dtype) {
            case TYPE_FLOAT32:
            case TYPE_INT32:
            case TYPE_UINT32:
                bytes *= 4;
                break;
            case TYPE_FLOAT16:
            case TYPE_INT16:
            case TYPE_UINT16:
                bytes *= 2;
                break;
            case TYPE_INT64:
            case TYPE_COMPLEX64:
            case TYPE_FLOAT64:
            case TYPE_UINT64:
                bytes *= 8;
                break;
            case TYPE_COMPLEX128:
                bytes *= 16;
                break;
            case TYPE_INT8:
            case TYPE_UINT8:
            case TYPE_BOOL:
                // One byte per element.
                break;
            case TYPE_STRING:
            case TYPE_RESOURCE:
            case TYPE_VARIANT:
            case TYPE_NO_TYPE:
                // These types have no fixed element size, so no buffer size can be computed.
                throw new IllegalArgumentException(
                        "opaque/variable-length dtype cannot pre-allocate: " + dtype);
            default:
                // Unlisted dtype codes are sized at one byte per element.
                break;
        }

        // A second check is needed because the element count can fit while the byte size does not.
        // For example, 600,000,000 FLOAT32 elements would need 2.4e9 bytes.
        if (bytes > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("tensor byte size after element type exceeds Integer.MAX_VALUE: " + bytes);
        }

        // allocateDirect returns zeroed memory, which gives the zero-initialized contract.
        ByteBuffer buffer = ByteBuffer.allocateDirect((int) bytes);
        buffer.order(ByteOrder.nativeOrder());
        // The buffer is already direct, so the three-argument constructor keeps it without
        // copying.
        return new ThingInferenceTensor(shape, dtype, buffer);
    }

    // --- Basic getters ---

    public int[] getShape() { return shape; }
    public int getDataType() { return dataType; }
    public int getMemoryType() { return memoryType; }
    public int getLayout() { return layout; }
    /**
     * Returns this so calls can be chained while building input tensors.
     */
    public ThingInferenceTensor setLayout(int layout) {
        this.layout = layout;
        return this;
    }
    public ByteBuffer getData() { return data; }

    // --- Optional metadata (quantization) ---
    /** Returns the tensor name reported by the native engine metadata. */
    public String getName() { return name; }
    /** Returns the per-tensor quantization scale, or 0 when not applicable. */
    public float getQuantizationScale() { return quantizationScale; }
    /** Returns the per-tensor quantization zero point. */
    public int getQuantizationZeroPoint() { return quantizationZeroPoint; }
    /** Returns per-channel quantization scales, or null for per-tensor quantization. */
    public float[] getQuantizationScales() { return quantizationScales; }
    /** Returns per-channel quantization zero points, or null for per-tensor quantization. */
    public int[] getQuantizationZeroPoints() { return quantizationZeroPoints; }
    /** Returns the quantization axis for per-channel tensors, or -1 when not applicable. */
    public int getQuantizedDimension() { return quantizedDimension; }

    // --- GPU buffer getters ---

    /** Returns the OpenGL SSBO id for this tensor. */
    public int getSsboName() { return ssboName; }

    /** Returns the Android hardware buffer object for this tensor. */
    public Object getHardwareBuffer() { return hardwareBuffer; }

    // --- Factory methods for GPU-native inference ---

    /**
     * Creates a tensor that references an OpenGL SSBO. The caller owns the
     * SSBO lifetime and must keep it valid until the inference API returns.
     */
    public static ThingInferenceTensor createSsboTensor(int ssboId, int[] shape, int dataType) {
        // data stays null. The only payload is the SSBO id, which is valid only while the caller
        // keeps the SSBO alive.
        ThingInferenceTensor tensor = new ThingInferenceTensor(shape, dataType, MEMORY_TYPE_GPU_OPENGL_SSBO, null);
        tensor.ssboName = ssboId;
        return tensor;
    }

    /**
     * Creates a tensor that references an Android hardware buffer object. The
     * caller owns the buffer lifetime and must keep it valid until inference
     * returns.
     */
    public static ThingInferenceTensor createHardwareBufferTensor(Object hwBuffer, int[] shape, int dataType) {
        ThingInferenceTensor tensor = new ThingInferenceTensor(shape, dataType, MEMORY_TYPE_GPU_AHARDWARE_BUFFER, null);
        // The object is stored as given, with no type check. Its lifetime remains the caller's
        // responsibility.
        tensor.hardwareBuffer = hwBuffer;
        return tensor;
    }

    @Override
    public String toString() {
        // The data size shown is the remaining bytes, not the buffer's capacity.
        return "ThingInferenceTensor{" +
                "shape=" + Arrays.toString(shape) +
                ", dataType=" + dataType +
                ", memoryType=" + memoryType +
                ", layout=" + layout +
                ", name='" + name + '\'' +
                ", data=" + (data != null ? data.remaining() + " bytes" : "null") +
                '}';
    }
}
