package com.zenlanex.smart.gzlminiapp.core.booth;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * The booth of a mini-app: once its first page shows, the booth is reached (the cloud gives no
 * booth content to put in the page's container here).
 */
public final class GZLBoothManager {

    private GZLBoothManager() {
    }

    public static void showBoothView(Activity activity, ViewGroup container, MiniApp miniApp) {
        if (activity == null || activity.isFinishing() || container == null || miniApp == null || miniApp.isBoothAccessed()) {
            return;
        }
        miniApp.setBoothAccessed(true);
        GZLLog.d("GZLBooth", "booth of " + miniApp.getMiniAppId() + " reached");
    }
}
