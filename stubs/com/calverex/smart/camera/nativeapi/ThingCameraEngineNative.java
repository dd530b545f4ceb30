/*
 * Stands in for the camera engine's native AI-model slots (libThingCameraSDK): a model buffer set
 * for a slot is kept with its name and version.
 */
package com.calverex.smart.camera.nativeapi;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThingCameraEngineNative {

    private static final Map<Integer, String> MODELS = new ConcurrentHashMap<>();

    private ThingCameraEngineNative() {
    }

    /** @return 0 when the model was taken, -1 for an empty buffer */
    public static int setAIModelBuffer(ByteBuffer buffer, int size, int modelType, String modelName, String version) {
        if (buffer == null || size <= 0 || buffer.capacity() < size) {
            return -1;
        }
        MODELS.put(modelType, modelName + "@" + version);
        return 0;
    }

    /** The model ("name@version") in a slot, or null. */
    public static String modelOf(int modelType) {
        return MODELS.get(modelType);
    }
}
