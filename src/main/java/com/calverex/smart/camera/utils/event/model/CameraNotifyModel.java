package com.calverex.smart.camera.utils.event.model;

/**
 * A camera device's change, as the camera managers tell their screens.
 */
public class CameraNotifyModel {

    public enum ACTION {
        /** the doorbell's latest picture changed */
        DOOR_BELL_PICTURE,
        // the device left the home, changed, its network or status changed; the human filter
        DEVICE_REMOVE,
        DEVICE_UPDATE,
        NETWORK_STATUS,
        DEVICE_STATUS,
        HUNAN_FILTER
    }

    private final ACTION action;
    private String devId;
    private int status;
    private Object obj;
    private int hashCode;

    public CameraNotifyModel(ACTION action) {
        this.action = action;
    }

    /** @param hashCode the identity hash of the model that asked, or 0 */
    public CameraNotifyModel(ACTION action, String devId, int status, Object obj, int hashCode) {
        this.action = action;
        this.devId = devId;
        this.status = status;
        this.obj = obj;
        this.hashCode = hashCode;
    }

    public String getDevId() {
        return devId;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public int getHashCode() {
        return hashCode;
    }

    public ACTION getAction() {
        return action;
    }
}
