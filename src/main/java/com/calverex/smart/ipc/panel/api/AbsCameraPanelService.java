package com.calverex.smart.ipc.panel.api;

import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Hears each camera panel that is about to open.
 */
public abstract class AbsCameraPanelService extends MicroService {

    public abstract void enterPanel(String url, Bundle bundle);
}
