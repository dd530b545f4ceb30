package com.calverex.smart.intelligence.api;

import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * The "intelligence" edition switch of the pack (pack config is_intelligence_support).
 */
public final class SmartServiceHelper {

    private SmartServiceHelper() {
    }

    public static boolean isSupportIntelligence() {
        return PackConfig.getBoolean("is_intelligence_support", false);
    }
}
