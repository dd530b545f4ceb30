/*
 * Lists the recognizable gestures, each with an integer code and a display label; codes 0 to 6
 * match the CPP_GESTURE_* constants and NONE uses -1. fromCode maps a code back by a linear scan
 * and falls back to NONE.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

public enum GestureType {
    FINGER_HEART(0, "FingerHeart"),
    THUMBS_UP(1, "ThumbsUp"),
    OPEN_PALM(2, "OpenPalm"),
    OK(3, "OK"),
    FIST(4, "Fist"),
    PEACE(5, "Peace"),
    THUMBS_DOWN(6, "ThumbsDown"),
    NONE(-1, "None");

    private final int code;
    private final String label;

    GestureType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * These constants repeat the enum codes, so both must be changed together.
	 */
	public static final int CPP_GESTURE_FINGERHEART = 0;
    public static final int CPP_GESTURE_THUMBSUP = 1;
    public static final int CPP_GESTURE_OPENPALM = 2;
    public static final int CPP_GESTURE_OK = 3;
    public static final int CPP_GESTURE_FIST = 4;
    public static final int CPP_GESTURE_PEACE = 5;
    public static final int CPP_GESTURE_THUMBSDOWN = 6;
    public static final int CPP_GESTURE_UNKNOWN = -1;

    /**
     * Returns the same value as getCode.
     */
    public int getCppCode() {
        return code;
    }

    /**
     * False only for NONE, the sole entry coded -1.
     */
    public boolean isCppSupported() {
        return code != CPP_GESTURE_UNKNOWN;
    }

	public static GestureType fromCode(int code) {
		for (GestureType t : values()) {
			if (t.code == code)
				return t;
		}
		return NONE;
	}
}
