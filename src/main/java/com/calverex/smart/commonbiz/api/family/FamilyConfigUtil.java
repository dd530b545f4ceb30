package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * Family switches of the app's pack config.
 */
public final class FamilyConfigUtil {

    private FamilyConfigUtil() {
    }

    /**
     * Whether the app manages homes, members and rooms ("isSupportHomeManager", on by default).
     */
    public static boolean isSupportHomeManager() {
        return PackConfig.getBoolean("isSupportHomeManager", true);
    }
}
