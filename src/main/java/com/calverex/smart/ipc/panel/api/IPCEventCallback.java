package com.calverex.smart.ipc.panel.api;

/**
 * Hears the camera part's app events (e.g. ForeGroundStatusModel).
 */
public interface IPCEventCallback<T> {

    void onResult(T result);
}
