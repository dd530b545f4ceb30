package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.calverex.smart.api.MicroContext;

import java.util.Locale;

/**
 * The app's language setting: following the system, or the language the user chose
 * ("saved_language_locale", "name&&language").
 */
public final class AppConfigurationSwitchUtil {

    private AppConfigurationSwitchUtil() {
    }

    public static boolean isFollowSystem() {
        return GlobalMMKVManager.getMMKVManager().getBoolean("saved_language_is_auto", true);
    }

    /** Whether the app ships texts in the language of [locale]. */
    public static boolean supportSystemLang(Locale locale, Context context) {
        for (String tag : context.getAssets().getLocales()) {
            if (Locale.forLanguageTag(tag.replace('_', '-')).getLanguage().equals(locale.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    /** Puts the chosen language (or the system's) on the app's resources. */
    public static void switchLanguage() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        String saved = GlobalMMKVManager.getMMKVManager().getString("saved_language_locale", "");
        if (!isFollowSystem() && saved != null && saved.contains("&&")) {
            locale = Locale.forLanguageTag(saved.split("&&")[1].replace('_', '-'));
        }
        Locale.setDefault(locale);
        Resources resources = MicroContext.getApplication().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
