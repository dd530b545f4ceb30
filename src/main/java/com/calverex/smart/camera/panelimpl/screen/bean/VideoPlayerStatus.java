package com.calverex.smart.camera.panelimpl.screen.bean;

/**
 * Where the screen camera's P2P connection and preview stand.
 */
public enum VideoPlayerStatus {
    P2P_CONNECTING,
    P2P_CONNECTED,
    DEVICE_BUSY,
    CONNECT_ERROR,
    STREAM_LOADING,
    PREVIEW_START,
    STREAM_ERROR,
    PREVIEW_STOP
}
