/*
 * Stands in for the set-up of the native audio engine (libThingAudioEngineSDK): these machines have no native library, so init only marks
 * it ready.
 */
package com.calverex.smart.audioengine;

public final class ThingAudioEngineManager {

    private static volatile boolean initialized;

    private ThingAudioEngineManager() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
