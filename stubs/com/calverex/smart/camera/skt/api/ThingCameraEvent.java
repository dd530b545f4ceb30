/*
 * Stand-in for the camera kit's events (no camera kit here): what a ThingCameraDevice is asked to
 * do.
 */
package com.calverex.smart.camera.skt.api;

public enum ThingCameraEvent {
    CONNECT,
    DISCONNECT,
    START_PREVIEW,
    STOP_PREVIEW,
    SET_MUTE,
    SET_CLARITY,
    START_TALK,
    STOP_TALK
}
