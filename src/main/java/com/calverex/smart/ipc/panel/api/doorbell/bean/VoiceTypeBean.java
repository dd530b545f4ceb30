package com.calverex.smart.ipc.panel.api.doorbell.bean;

/**
 * A voice effect of the talk-back: 0 none, 1 boy, 2 uncle, 3 robot, 4 girl.
 */
public class VoiceTypeBean {

    private final int type;

    public VoiceTypeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
