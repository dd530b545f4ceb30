package com.calverex.smart.camera.panelimpl.screen.bean;

/**
 * The phone camera's side of a video call: whether the control can be used (enable), the video
 * talk is connected (connect), the phone camera is open (result), and its first frame is out.
 */
public class VideoTalkStatus {

    private boolean enable;
    private boolean connect;
    private boolean result;
    private boolean firstFrame;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }
}
