package com.calverex.smart.interior.api;

import java.util.Map;

/**
 * The SDK's device plugin: its link to the cloud server and its product references.
 */
public interface IThingDevicePlugin {

    IServerInstance getServerInstance();

    IThingSmartDevice getThingSmartDeviceInstance();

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
