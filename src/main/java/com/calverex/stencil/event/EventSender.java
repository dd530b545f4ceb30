/*
 * Sends named events through UrlRouter, one with no payload and one that carries a device id in a
 * Bundle.
 */
package com.calverex.stencil.event;

import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Page events sent through the router to the modules that listen for them.
 */
public final class EventSender {

    public static final String EVENT_CLOSE_BEFORE_ACTIVITY = "closeBeforeActivity";
    public static final String EVENT_DEV_CONTROL_PANEL_OPENED = "devControlPanelOpened";

    private EventSender() {
    }

    public static void closeBeforeActivity() {
        UrlRouter.sendEvent(EVENT_CLOSE_BEFORE_ACTIVITY);
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        Bundle bundle = new Bundle();
        // Listeners read the id under the key "devId", and a null id is stored as is.
        bundle.putString("devId", devId);
        UrlRouter.sendEvent(EVENT_DEV_CONTROL_PANEL_OPENED, bundle);
    }
}
