/*
 * Stands in for the set-up of the native video codec (libThingVideoCodecSDK): these machines have
 * no native library, so init only keeps the application context and marks it ready.
 */
package com.calverex.smart.videocodec;

import android.content.Context;

public final class VideoCodecManager {

    private static volatile Context context;

    private VideoCodecManager() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
