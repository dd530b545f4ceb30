package com.calverex.smart.dynamic.string.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.util.Locale;

/**
 * The language debug tool's state: on or off, whether texts show their entry names, the app
 * language it sets.
 */
public abstract class AbsLanguageDebugStatusService extends MicroService {
    public abstract boolean isDebugMode();

    public abstract boolean showStringEntryName();

    public abstract Locale getAppLocale(Context context);
}
