package com.calverex.stencil.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's resource choices (theme, push icon) that the stencil screens read.
 */
public final class ThingResConfig {

    public static final String THEME_ID = "theme_id";
    public static final String PUSH_ICON_RES_ID = "push_icon_res_id";

    private static final Map<String, Integer> config = new HashMap<>();

    private ThingResConfig() {
    }

    public static synchronized void init(Map<String, Integer> appConfig) {
        config.putAll(appConfig);
    }

    /**
     * @return the resource id kept under the key, 0 when none is
     */
    public static synchronized int getResId(String key) {
        Integer id = config.get(key);
        return id == null ? 0 : id;
    }
}
