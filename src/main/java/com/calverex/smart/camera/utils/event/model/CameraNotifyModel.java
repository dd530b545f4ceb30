package com.calverex.smart.camera.utils.event.model;

/**
 * A camera device's change, as the camera managers tell their screens.
 */
public class CameraNotifyModel {

    public enum ACTION {
        /** the doorbell's latest picture changed */
        DOOR_BELL_PICTURE
    }

    private final ACTION action;

    public CameraNotifyModel(ACTION action) {
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }
}
