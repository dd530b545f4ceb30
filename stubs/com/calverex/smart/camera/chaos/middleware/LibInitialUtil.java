/*
 * Stand-in for the camera SDK's native AI library (libThingCameraSDK's image-quality models can't
 * be loaded here): it keeps, per model slot (1 to 3), the model buffer it is handed with its agent
 * key and version.
 */
package com.calverex.smart.camera.chaos.middleware;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LibInitialUtil {

    /** One slot's model. */
    public static final class Model {
        public final ByteBuffer buffer;
        public final int size;
        public final String agentKey;
        public final String version;

        Model(ByteBuffer buffer, int size, String agentKey, String version) {
            this.buffer = buffer;
            this.size = size;
            this.agentKey = agentKey;
            this.version = version;
        }
    }

    private static final Map<Integer, Model> MODELS = new ConcurrentHashMap<>();
    private static volatile boolean initialized;

    private LibInitialUtil() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAIModelBuffer(ByteBuffer buffer, int size, int modelIndex, String agentKey, String version) {
        MODELS.put(modelIndex, new Model(buffer, size, agentKey, version));
    }

    public static Model getModel(int modelIndex) {
        return MODELS.get(modelIndex);
    }
}
