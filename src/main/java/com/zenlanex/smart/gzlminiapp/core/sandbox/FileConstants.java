package com.zenlanex.smart.gzlminiapp.core.sandbox;

public final class FileConstants {

    /** Host of the pages' urls: scheme, host, then appId/version/page. */
    public static final String MINI_APP_SCHEME_HOST = "https://godzilla.miniapp";

    private FileConstants() {
    }
}
