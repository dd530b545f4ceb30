package com.calverex.smart.android.device.event;

/**
 * The app came to the foreground or went to the background.
 */
public class ForeGroundStatusModel {

    private final boolean foreground;

    public ForeGroundStatusModel(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
