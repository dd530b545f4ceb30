/*
 * Maps the scope key strings used by the Scope flags and their JSON to enum constants. NONE is the
 * fallback.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

public enum SmartImageQualityScene {
    IN_PREVIEW("inPreview"),
    IN_MESSAGE("inMessage"),
    IN_PLAYBACK("inPlayback"),
    IN_CLOUD_DATA("inCloudData"),
    NONE("");
    private final String key;
    SmartImageQualityScene(String key) {
        this.key = key;
    }
    public String getKey() {
        return key;
    }
    /**
     * Matching is exact and case-sensitive. For example, "InPreview" returns NONE.
     */
    public static SmartImageQualityScene fromKey(String key) {
        // Needed because a switch on a null String throws NullPointerException.
        if (key == null) {
            return NONE;
        }
        switch (key) {
            case "inPreview":
                return IN_PREVIEW;
            case "inMessage":
                return IN_MESSAGE;
            case "inPlayback":
                return IN_PLAYBACK;
            case "inCloudData":
                return IN_CLOUD_DATA;
        }
        return NONE;
    }
}
