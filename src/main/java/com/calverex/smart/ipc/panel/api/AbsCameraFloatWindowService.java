package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera float window service (registered under this class's name).
 */
public abstract class AbsCameraFloatWindowService extends MicroService {

    /** Closes the floating camera window, if one is open. */
    public abstract void closeFloatWindow();

    /** Whether the device's live view is playing in the floating window now. */
    public abstract boolean isPlayInFloatWindow(String devId);
}
