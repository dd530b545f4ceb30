package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * Opens mini-apps of the container.
 */
public abstract class AbsMiniAppService extends MicroService {

    /**
     * Opens the mini-app that the route ("miniApp?uniqueCode=…&…") names, entering with the
     * animation type; iconUrl is shown while it loads.
     */
    public abstract void openMiniAppWithAnimationType(Activity activity, String url, int animationType, String iconUrl);
}
