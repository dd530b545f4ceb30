package com.calverex.smart.interior.api;

import java.util.Map;

/**
 * The SDK's device plugin: its link to the cloud server, its product references and the homes'
 * devices.
 */
public interface IThingDevicePlugin {

    IServerInstance getServerInstance();

    IThingSmartDevice getThingSmartDeviceInstance();

    /** The devices of the user's homes. */
    com.calverex.smart.home.sdk.api.IThingHomeDataManager getDataInstance();

    interface IServerInstance {

        /** Whether the push channel to the cloud is up. */
        boolean isServerConnect();
    }

    interface IThingSmartDevice extends com.calverex.smart.sdk.api.IThingDeviceListManager {

        /** What the cloud says of a product beyond its schema, or null for an unknown product. */
        ProductRefBean getProductRefBean(String productId);
    }

    /** A product's configuration metas ("remote_calling_capability" …). */
    class ProductRefBean {
        private Map<String, Object> configMetas;

        public Map<String, Object> getConfigMetas() {
            return configMetas;
        }

        public void setConfigMetas(Map<String, Object> configMetas) {
            this.configMetas = configMetas;
        }
    }
}
