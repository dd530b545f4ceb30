/*
 * Maps the config string to a style by exact, case-sensitive match. Null and any unknown value
 * become DEFAULT.
 */
package com.zenlanex.smart.gzlminiapp.core.constant;

/**
 * A page's navigation style (app.json "navigationStyle").
 */
public enum GZLNavigationStyle {
    DEFAULT, CUSTOM, MIXED;

    public static GZLNavigationStyle of(String value) {
        if ("custom".equals(value)) {
            return CUSTOM;
        }
        if ("mixed".equals(value)) {
            return MIXED;
        }
        return DEFAULT;
    }
}
