package com.zenlanex.smart.gzlminiapp.core.service;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService;

/**
 * Opens a mini-app from a route ("miniApp?uniqueCode=…&…"): the route's params and the animation
 * type go to the loader as its launch bundle (its loading screen shows no icon).
 */
public class MiniAppService extends AbsMiniAppService {

    @Override
    public void openMiniAppWithAnimationType(Activity activity, String url, int animationType, String iconUrl) {
        Uri uri = Uri.parse("thing://" + url);
        Bundle launch = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            launch.putString(name, uri.getQueryParameter(name));
        }
        launch.putInt("animationType", animationType);
        GZLLoadingUtil.getInstance().openMiniAppWithDefaultCheck(activity, launch);
    }
}
