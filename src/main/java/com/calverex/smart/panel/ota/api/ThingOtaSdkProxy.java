package com.calverex.smart.panel.ota.api;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingOtaPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The SDK parts that the OTA screens reach: the OTA plugin and the devices.
 */
public final class ThingOtaSdkProxy {

    private ThingOtaSdkProxy() {
    }

    public static IThingOtaPlugin getThingOtaServerPlugin() {
        return PluginManager.service(IThingOtaPlugin.class);
    }

    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }
}
