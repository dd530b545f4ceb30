/*
 * Stands in for the set-up of the native OpenSSL build of the SDK: these machines have no native library, so init only marks
 * it ready.
 */
package com.cyrifen.smart.openssl;

public final class ThingOpensslManager {

    private static volatile boolean initialized;

    private ThingOpensslManager() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
