package com.calverex.smart.miniapp;

/**
 * The version of the app's mini-app container.
 */
public final class MiniAppVersion {

    private static final String VERSION = "3.4.0";

    private MiniAppVersion() {
    }

    public static String getMiniAppVersion() {
        return VERSION;
    }
}
