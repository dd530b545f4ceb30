/*
 * Reads the first locale of the application's current configuration. For en-US, the language is
 * "en" and the zone is "US"; a locale without a region gives an empty zone.
 */
package com.calverex.smart.dynamic.resource;

import com.calverex.smart.api.MicroContext;

import java.util.Locale;

/**
 * The app's current locale, language and country.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static Locale getCurrentLocale() {
        return MicroContext.getApplication().getResources().getConfiguration().getLocales().get(0);
    }

    public static String getCurrentLanguage() {
        return getCurrentLocale().getLanguage();
    }

    public static String getCurrentZone() {
        return getCurrentLocale().getCountry();
    }
}
