package com.calverex.smart.panel.ota.service;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * Lets a host decide what leaving a forced upgrade does, instead of going home.
 */
public abstract class AbsOtaCallerService extends MicroService {

    public abstract boolean hasObserver();

    public abstract void notifyForceUpgradeBehavior(Activity activity);
}
