package com.calverex.stencil.app;

/**
 * The app's cloud environment; the system property "jopark.env" (ONLINE, PREVIEW, DAILY) picks it,
 * ONLINE by default.
 */
public final class Wgine {

    private Wgine() {
    }

    public static ApiConfig.EnvConfig getEnv() {
        return ApiConfig.EnvConfig.valueOf(System.getProperty("jopark.env", ApiConfig.EnvConfig.ONLINE.name()));
    }
}
