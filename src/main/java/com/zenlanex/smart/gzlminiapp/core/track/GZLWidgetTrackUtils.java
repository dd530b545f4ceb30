package com.zenlanex.smart.gzlminiapp.core.track;

import android.text.TextUtils;

import java.util.List;

/**
 * Tracking of mini widgets.
 */
public final class GZLWidgetTrackUtils {

    private GZLWidgetTrackUtils() {
    }

    /** The id a widget is tracked by: the mini-app ids of its deploys, joined by ",". */
    public static String getWidgetId(List<String> widgetAppIds) {
        if (widgetAppIds == null || widgetAppIds.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", widgetAppIds);
    }
}
