package com.calverex.smart.ipc.panel.api.videoedit;

/**
 * A clip's effect; the value is the detect type the effect model is run with.
 */
public enum VideoEffectType {
    VIDEO_EFFECT_TYPE_NONE(0),
    VIDEO_EFFECT_TYPE_PERSON_SEGMENT(1);

    private final int value;

    VideoEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
