package com.calverex.sdk.core;

import com.calverex.sdk.device.ota.ThingOTAServiceImpl;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingOtaPlugin;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's own plugins, by interface. The user plugin answers from the home SDK's account.
 */
public final class PluginManager {

    private static final Map<Class<?>, Object> plugins = new ConcurrentHashMap<>();

    static {
        // No user manager until the home SDK is initialised.
        IThingUserAggregationPlugin user = () -> ThingHomeSdk.getApplication() == null ? null
                : () -> ThingHomeSdk.getUserInstance().isLogin();
        plugins.put(IThingUserAggregationPlugin.class, user);
        plugins.put(IThingHomePlugin.class, new IThingHomePlugin() {
            @Override
            public com.calverex.smart.home.sdk.api.IThingHomeDataManager getDataInstance() {
                return ThingHomeSdk.getDataInstance();
            }

            @Override
            public com.calverex.smart.home.sdk.api.IThingHomeManager getHomeManagerInstance() {
                return ThingHomeSdk.getHomeManagerInstance();
            }
        });
        // the push channel is up while a user is signed in
        plugins.put(IThingDevicePlugin.class, new IThingDevicePlugin() {
            @Override
            public IServerInstance getServerInstance() {
                return () -> ThingHomeSdk.getApplication() != null && ThingHomeSdk.getUserInstance().isLogin();
            }

            @Override
            public IThingSmartDevice getThingSmartDeviceInstance() {
                return new com.calverex.smart.home.sdk.internal.ThingSmartDeviceImpl();
            }

            @Override
            public com.calverex.smart.home.sdk.api.IThingHomeDataManager getDataInstance() {
                return ThingHomeSdk.getDataInstance();
            }
        });
        plugins.put(IThingOtaPlugin.class, (IThingOtaPlugin) ThingOTAServiceImpl::new);
        // the BLE SDK's manager
        plugins.put(com.calverex.smart.interior.api.IThingBlePlugin.class,
                (com.calverex.smart.interior.api.IThingBlePlugin) com.calverex.smart.android.ble.ThingBleManagerImpl::getInstance);
        plugins.put(com.calverex.smart.interior.api.IThingUserPlugin.class,
                (com.calverex.smart.interior.api.IThingUserPlugin) ThingHomeSdk::getUserInstance);
    }

    private PluginManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        return (T) plugins.get(type);
    }
}
