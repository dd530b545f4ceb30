/*
 * Stands in for the set-up of the native media player library (libThingMediaPlayer), which these
 * machines don't have: initialise only marks it ready.
 */
package com.calverex.smart.mediaplayer;

public final class ThingMediaPlayerSDK {

    private static volatile boolean initialized;

    private ThingMediaPlayerSDK() {
    }

    public static void initialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
