package com.calverex.smart.camera.panelimpl.screen.bean;

/**
 * A camera control's state for the screen: whether it can be used now (enable), the outcome
 * (result) and the camera's error code.
 */
public class CameraOperaStatus {

    private boolean enable;
    private boolean result;
    private int errorCode;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
