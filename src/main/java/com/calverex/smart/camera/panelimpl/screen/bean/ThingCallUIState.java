package com.calverex.smart.camera.panelimpl.screen.bean;

/**
 * States of a call screen: ringing, in the call, ended.
 */
public enum ThingCallUIState {
    RINGING,
    CALLING,
    STOP
}
