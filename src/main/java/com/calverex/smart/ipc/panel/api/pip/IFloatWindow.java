package com.calverex.smart.ipc.panel.api.pip;

/**
 * Hears the camera float window close.
 */
public interface IFloatWindow {

    void onClosePiPListener(String devId);
}
