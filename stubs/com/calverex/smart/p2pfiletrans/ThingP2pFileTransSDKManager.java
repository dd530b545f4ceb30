/*
 * Stand-in for the P2P file-transfer SDK's set-up (the SDK is native): build() readies it.
 */
package com.calverex.smart.p2pfiletrans;

public final class ThingP2pFileTransSDKManager {

    private static boolean built;

    private ThingP2pFileTransSDKManager() {
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    static boolean isBuilt() {
        return built;
    }

    public static final class Builder {
        public void build() {
            built = true;
        }
    }
}
