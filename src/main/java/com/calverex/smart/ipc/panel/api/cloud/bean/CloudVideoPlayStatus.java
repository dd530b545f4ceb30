package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * The cloud video player's states.
 */
public class CloudVideoPlayStatus {

    public enum PlayStatus {
        PREVIEW_PLAY, PREVIEW_LOAD_STREAM, PREVIEW_PLAY_ERROR
    }
}
