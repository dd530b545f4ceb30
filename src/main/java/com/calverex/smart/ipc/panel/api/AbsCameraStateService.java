package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The cameras' live state (registered under this class's name).
 */
public abstract class AbsCameraStateService extends MicroService {

    /** Whether the device's preview is playing now. */
    public abstract boolean isCameraPreviewing(String devId);
}
