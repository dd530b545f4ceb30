package com.calverex.smart.dynamic.resource;

import android.content.Context;

import java.util.Locale;

/**
 * The language debug mode: strings of a debug package come before the patch's, and may be shown
 * with their entry names.
 */
public abstract class DebugModeManager {

    /** The debug package's text of [key] in [bucket], or null. */
    public abstract String getString(String bucket, String key);

    public abstract boolean isDebugMode();

    protected abstract boolean showStringEntryName();

    protected abstract Locale getAppLocale(Context context);

    protected abstract boolean debugToolShowKey();

    /** The entry name as the translators know it. */
    protected abstract String transitionStr(String key);

    /** [value] tagged with its entry name [code]. */
    protected abstract String stringValueWithCode(String value, String code);
}
