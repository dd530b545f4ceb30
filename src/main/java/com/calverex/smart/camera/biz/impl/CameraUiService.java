package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;

import java.lang.ref.WeakReference;

/**
 * The camera UI service: its callbacks hear the camera part's app events on IPCEventBusListener.
 */
public class CameraUiService extends AbsCameraUiService {

    @Override
    public void addWeakCallback(WeakReference<IPCEventCallback> callback) {
        IPCEventBusListener.getInstance().addWeakCallback(callback);
    }
}
