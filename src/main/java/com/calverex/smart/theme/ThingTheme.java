package com.calverex.smart.theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.calverex.smart.api.MicroContext;

/**
 * The theme's tokens: a dimension token ("P4") is the app's dimen resource
 * thing_theme_dimen_&lt;token in lower case&gt;, in dp; colours are the app's colour resources.
 */
public final class ThingTheme {

    private ThingTheme() {
    }

    /** The token's size in dp, or 0 when the app has no such dimension. */
    public static float getDimen(String token) {
        Context context = MicroContext.getApplication();
        int id = context.getResources().getIdentifier("thing_theme_dimen_" + token.toLowerCase(java.util.Locale.ROOT),
                "dimen", context.getPackageName());
        if (id == 0) {
            return 0f;
        }
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        return TypedValue.complexToFloat(value.data);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The background colour B1: the app's colour resource thing_theme_color_b1, white without one. */
    public static int getB1() {
        Context context = MicroContext.getApplication();
        int id = context.getResources().getIdentifier("thing_theme_color_b1", "color", context.getPackageName());
        return id == 0 ? android.graphics.Color.WHITE : ContextCompat.getColor(context, id);
    }

    /** The main colour M2: the app's colour resource thing_theme_color_m2, black without one. */
    public static int getM2() {
        Context context = MicroContext.getApplication();
        int id = context.getResources().getIdentifier("thing_theme_color_m2", "color", context.getPackageName());
        return id == 0 ? android.graphics.Color.BLACK : ContextCompat.getColor(context, id);
    }

    /** The colours on background B6. */
    public static Background B6() {
        return new Background("b6");
    }

    /** The text colours on a background: nN is the app's colour resource thing_theme_color_&lt;bg&gt;_nN. */
    public static final class Background {
        private final String name;

        Background(String name) {
            this.name = name;
        }

        public int getN6() {
            Context context = MicroContext.getApplication();
            int id = context.getResources().getIdentifier("thing_theme_color_" + name + "_n6", "color", context.getPackageName());
            return id == 0 ? android.graphics.Color.GRAY : ContextCompat.getColor(context, id);
        }
    }

    /** The app's light or dark mode: 1 dark, 2 light, 3 as the phone (AppCompat's default night mode). */
    public static int getAppUiMode() {
        switch (androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode()) {
            case androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES:
                return 1;
            case androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED:
            case androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                return 3;
            default:
                return 2;
        }
    }

    /** Whether dark content reads on the colour. */
    public static boolean isLightColor(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
    }
}
