package com.calverex.smart.camera.optimize.api;

/**
 * Hears the moments when cameras can be prepared ahead of their panels: panels opening and
 * closing, the app going to the background or foreground, the home's devices being loaded, logout
 * and a device's removal.
 */
public interface IOptimizeTimeCallback {

    void onOpenPanel(String devId);

    void onClosePanel(String devId, boolean isCameraPanelOpened);

    void onBackground();

    void onForeground();

    void onHomeDevicesReady();

    void onLogout();

    void onDeviceRemoved(String devId);
}
