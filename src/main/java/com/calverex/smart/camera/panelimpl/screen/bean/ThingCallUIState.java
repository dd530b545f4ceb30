package com.calverex.smart.camera.panelimpl.screen.bean;

/**
 * States of a call screen: ringing, in the call, ended.
 */
public enum ThingCallUIState {
    RINGING,
    CALLING,
    STOP,
    // the screen-device call's states (ScreenCameraViewModel)
    INITIATING_VIDEO,
    INITIATING_VOICE,
    ANSWERED,
    OTHER_ANSWERED,
    CANCEL,
    ALREADY_REJECTED,
    BUSY,
    TIMEOUT,
    ERROR,
    NETWORK_ERROR
}
