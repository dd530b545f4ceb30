package com.calverex.smart.camera.base;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.interior.api.IThingHomePlugin;

/**
 * The homes' data, from the home plugin.
 */
public final class HomeDataManagerUtil {

    private HomeDataManagerUtil() {
    }

    /** null when the home plugin is missing. */
    public static IThingHomeDataManager getDataInstance() {
        IThingHomePlugin plugin = PluginManager.service(IThingHomePlugin.class);
        return plugin == null ? null : plugin.getDataInstance();
    }
}
