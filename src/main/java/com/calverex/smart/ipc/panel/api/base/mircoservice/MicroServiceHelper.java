package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;

/**
 * Finds the service registered under an abstract service class's name, or falls back to a default
 * implementation made here when none is registered.
 */
public final class MicroServiceHelper {

    private final Class<? extends MicroService> serviceClass;
    private Class<? extends MicroService> defaultImpl;

    private MicroServiceHelper(Class<? extends MicroService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public static MicroServiceHelper create(Class<? extends MicroService> serviceClass) {
        return new MicroServiceHelper(serviceClass);
    }

    public MicroServiceHelper setDefaultServiceImpl(Class<? extends MicroService> impl) {
        this.defaultImpl = impl;
        return this;
    }

    /**
     * @return the registered service, else a new default implementation, as the given interface;
     * null when there is neither
     */
    public <T> T getService(Class<T> type) {
        MicroService service = MicroServiceManager.getInstance().findServiceByInterface(serviceClass.getName());
        if (service == null && defaultImpl != null) {
            try {
                service = defaultImpl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
