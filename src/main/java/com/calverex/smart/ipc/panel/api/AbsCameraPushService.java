package com.calverex.smart.ipc.panel.api;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera part's push service (registered under this class's name).
 */
public abstract class AbsCameraPushService extends MicroService {

    /** Stops the camera push service's foreground work once a call screen takes over. */
    public abstract void stopThingCameraService();

    /** Starts the camera push service with a router intent ("url", "params") to open from the background. */
    public abstract void starThingCameraService(Intent intent);

    /** Posts a notification that opens the intent's "url". */
    public abstract void sendNotification(Intent intent, Context context, String devId);
}
