package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Opens a device's panel after checking the device, with a tip when it can't be opened.
 */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    /**
     * Opens the panel of a product that no single device stands behind (energy, health centre):
     * uiInfo tells how its panel is made, i18nTime the time of its language pack.
     */
    public abstract void goUniversalPanel(Activity activity, UiInfo uiInfo, String pid, long i18nTime,
            Bundle extras, String source);

    private final java.util.List<OnPanelOpenListener> panelOpenListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        if (!panelOpenListeners.contains(listener)) {
            panelOpenListeners.add(listener);
        }
    }

    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        panelOpenListeners.remove(listener);
    }

    /** Opens the device's panel (the device list's click); the panel-open listeners hear it. */
    public void goPanel(Activity activity, DeviceBean device) {
        lastPanelActivity = new java.lang.ref.WeakReference<>(activity);
        lastPanelDevId = device.getDevId();
        for (OnPanelOpenListener listener : panelOpenListeners) {
            listener.onPanelOpen(device.getDevId(), null);
        }
        goPanelWithCheckAndTip(activity, device.getDevId());
    }

    // the device whose panel was last asked for, for goPanelWithTTT
    private java.lang.ref.WeakReference<Activity> lastPanelActivity;
    private String lastPanelDevId;

    /**
     * Goes on to the panel of the device last asked for (goPanel), once the mini-app of its
     * smart-push process has ended; nothing when no panel was asked for or its screen is gone.
     */
    public void goPanelWithTTT() {
        Activity activity = lastPanelActivity != null ? lastPanelActivity.get() : null;
        if (activity != null && !activity.isFinishing() && lastPanelDevId != null) {
            goPanelWithCheckAndTip(activity, lastPanelDevId);
        }
    }

    /** Opens a group's panel: the panel of its first device, or nothing for an empty group. */
    public void goPanel(Activity activity, GroupBean group, boolean isAdmin) {
        if (group.getDevIds() != null && !group.getDevIds().isEmpty()) {
            goPanelWithCheckAndTip(activity, group.getDevIds().get(0));
        }
    }
}
