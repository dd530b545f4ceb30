package com.calverex.smart.api.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide service registry: one implementation per interface name.
 */
public final class MicroServiceManager {

    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    private final Map<String, MicroService> services = new ConcurrentHashMap<>();

    private MicroServiceManager() {
    }

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String interfaceName, MicroService service) {
        MicroService old = services.put(interfaceName, service);
        if (old != null && old != service) {
            old.onDestroy();
        }
    }

    /**
     * @return the service registered for the interface, or null when none is.
     */
    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByInterface(String interfaceName) {
        return (T) services.get(interfaceName);
    }
}
