package com.calverex.smart.panelcaller.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * Opens a device's panel after checking the device, with a tip when it can't be opened.
 */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);
}
