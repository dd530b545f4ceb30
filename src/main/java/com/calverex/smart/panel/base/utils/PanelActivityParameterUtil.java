package com.calverex.smart.panel.base.utils;

import android.app.Activity;

/**
 * What a panel page was opened with (the "panel" route's extras).
 */
public final class PanelActivityParameterUtil {

    private PanelActivityParameterUtil() {
    }

    public static String getPanelDeviceID(Activity activity) {
        return activity.getIntent().getStringExtra("devId");
    }
}
