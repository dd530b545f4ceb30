package com.calverex.smart.ipc.messagecenter.utils;

/**
 * The message screens' theme: the old (light) camera theme or the new (dark) one.
 */
public final class ThingCameraTheme {

    private static boolean oldTheme;

    private ThingCameraTheme() {
    }

    public static void setTheme(boolean isOldTheme) {
        oldTheme = isOldTheme;
    }

    public static boolean isOldTheme() {
        return oldTheme;
    }
}
