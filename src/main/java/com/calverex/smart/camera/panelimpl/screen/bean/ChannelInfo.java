package com.calverex.smart.camera.panelimpl.screen.bean;

/**
 * Value of DP "ipc_c_switch_channel": the channel the camera shows ("cc").
 */
public class ChannelInfo {

    private Integer cc;

    public Integer getCc() {
        return cc;
    }

    public void setCc(Integer cc) {
        this.cc = cc;
    }
}
