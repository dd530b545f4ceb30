/*
 * Builds a language key from ResourceUtil's current language, zone and script, and maps codes to
 * Android's legacy language names. getTransformLanguage picks Chinese keys by script and region,
 * folds Norwegian-family codes into "nb" and gives listed Spanish countries region 419. Every
 * other language gets its zone appended.
 */
package com.calverex.smart.dynamic.string;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.dynamic.resource.ResourceUtil;

import java.util.Arrays;
import java.util.Locale;

public class LanguageTransformer {
    private static final String TAG = "LanguageTransformer";

    private static boolean isLatEspCountry(String country) {
        // Tests membership in Constant.LatEspCountryList using equals.
        return Arrays.asList(Constant.LatEspCountryList).contains(country);
    }

    private static String appendKeyWithCountry(String language, String country) {
        return language + "_" + country;
    }

    public static String transform2AndroidLanguageName(String code) {
        // Maps codes to Android's legacy names: he→iw, zh_Hant_HK→zh_HK, id→in, tl→fil, no→nb.
        // Other codes pass unchanged. A null code throws NullPointerException.
        return !code.equals("he") ? !code.equals("zh_Hant_HK") ? !code.equals("id") ? !code.equals("tl") ? !code.equals("no") ? code : "nb" : "fil" : "in" : "zh_HK" : "iw";
    }

    public static String getTransformLanguage() {
        String currentLanguage = ResourceUtil.getCurrentLanguage();
        String currentZone = ResourceUtil.getCurrentZone();
        L.d(TAG, "--zone-" + currentZone + "--lang--" + currentLanguage);
        // A null current language would throw NullPointerException in this string switch.
        switch (currentLanguage) {
            case "zh":
                // With no script, HK gives "zh_HK", CN gives "zh" and any other zone, such as TW
                // or SG, gives "zh_tw". A script other than Hans, e.g. Hant, gives "zh_HK" for HK
                // and "zh_tw" elsewhere; Hans gives "zh" whatever the zone.
                if (TextUtils.isEmpty(getScript())) {
                    if ("HK".equals(currentZone)) {
                        currentLanguage = "zh_HK";
                        break;
                    } else if ("CN".equals(currentZone)) {
                        currentLanguage = "zh";
                        break;
                    } else {
                        currentLanguage = "zh_tw";
                        break;
                    }
                } else if (!"Hans".equals(getScript())) {
                    if ("HK".equals(currentZone)) {
                        currentLanguage = "zh_HK";
                        break;
                    } else {
                        currentLanguage = "zh_tw";
                        break;
                    }
                } else {
                    currentLanguage = "zh";
                    break;
                }
            case "nb":
            case "nn":
            case "se":
                currentLanguage = "nb";
                break;
            case "es":
                // Spanish from a listed country becomes "es_419"; from any other zone it stays
                // plain "es".
                if (isLatEspCountry(currentZone)) {
                    currentLanguage = appendKeyWithCountry(currentLanguage, "419");
                    break;
                }
                break;
            default:
                // Example: "en" with zone "US" gives "en_US"; an empty zone gives "en_".
                currentLanguage = appendKeyWithCountry(currentLanguage, currentZone);
                break;
        }
        L.d(TAG, "--final key-" + currentLanguage);
        return currentLanguage;
    }

    /**
     * Returns null when there is no current locale, and the isEmpty check treats that as no
     * script.
     */
    private static String getScript() {
        Locale currentLocale = ResourceUtil.getCurrentLocale();
        if (currentLocale != null) {
            return currentLocale.getScript();
        }
        return null;
    }
}
