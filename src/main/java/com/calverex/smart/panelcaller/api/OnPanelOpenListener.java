package com.calverex.smart.panelcaller.api;

import android.os.Bundle;

/**
 * Hears a device's panel being opened.
 */
public interface OnPanelOpenListener {

    void onPanelOpen(String devId, Bundle extras);
}
