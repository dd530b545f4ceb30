package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

import java.lang.ref.WeakReference;

/**
 * The camera UI service: hands the camera part's app events (such as the foreground state) to
 * weakly held callbacks.
 */
public abstract class AbsCameraUiService extends MicroService {

    public abstract void addWeakCallback(WeakReference<IPCEventCallback> callback);
}
