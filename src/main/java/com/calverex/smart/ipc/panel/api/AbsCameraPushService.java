package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera part's push service (registered under this class's name).
 */
public abstract class AbsCameraPushService extends MicroService {

    /** Stops the camera push service's foreground work once a call screen takes over. */
    public abstract void stopThingCameraService();
}
