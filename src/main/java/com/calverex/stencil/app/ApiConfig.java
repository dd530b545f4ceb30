package com.calverex.stencil.app;

public final class ApiConfig {

    private ApiConfig() {
    }

    /** The cloud environment the app talks to. */
    public enum EnvConfig {
        ONLINE,
        PREVIEW,
        DAILY
    }
}
