/*
 * Reads an infrared gateway's sub-device display setting from string preferences, under a key
 * built from home id and device id, through one process-wide instance.
 */
package com.calverex.smart.infraredsubdev_storage_manager;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;

/**
 * Keeps the infrared gateways' display settings in the app's preferences, per home and gateway.
 */
public final class InfraredSubDevDisplayManagerImpl implements IInfraredSubDevDisplayManager {

    private static final InfraredSubDevDisplayManagerImpl INSTANCE = new InfraredSubDevDisplayManagerImpl();

    public static InfraredSubDevDisplayManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Home 12 and device "abc" give "infrared_sub_dev_display_12_abc". A null devId becomes the
     * text "null" in the key.
     */
    static String key(long homeId, String devId) {
        return "infrared_sub_dev_display_" + homeId + "_" + devId;
    }

    @Override
    public Boolean getInfraredDevDisplaySettings(long homeId, String devId) {
        String value = PreferencesUtil.getString(key(homeId, devId));
        // Boolean.valueOf reads "true" in any case as true and any other stored text as false. A
        // null string gives null.
        return value == null ? null : Boolean.valueOf(value);
    }
}
