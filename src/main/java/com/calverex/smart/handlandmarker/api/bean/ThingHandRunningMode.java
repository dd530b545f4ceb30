package com.calverex.smart.handlandmarker.api.bean;

/**
 * How the hand landmarker takes its input: one image at a time, video frames, or a live stream
 * whose results come back through a listener.
 */
public enum ThingHandRunningMode {
    IMAGE,
    VIDEO,
    LIVE_STREAM
}
