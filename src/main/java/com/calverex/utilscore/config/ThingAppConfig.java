package com.calverex.utilscore.config;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;

import java.util.Locale;

/**
 * The app's build-time settings.
 */
public final class ThingAppConfig {

    private ThingAppConfig() {
    }

    /** The region the app is built for (manifest meta-data "region"), or null without a known one. */
    public static ThingRegionEnum getRegionType() {
        Application app = MicroContext.getApplication();
        try {
            Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String region = metaData == null ? null : metaData.getString("region");
            for (ThingRegionEnum value : ThingRegionEnum.values()) {
                if (value.getValue().equals(region == null ? null : region.toLowerCase(Locale.ROOT))) {
                    return value;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: no region
        }
        return null;
    }
}
