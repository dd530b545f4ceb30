/*
 * Holds the process's Application in a static field and forwards service lookups to the
 * MicroServiceManager singleton. getApplication returns null until setApplication runs, so any
 * caller that reads assets or preferences needs setApplication to have run first.
 */
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;

/**
 * The application and the service registry, as the modules reach them.
 */
public final class MicroContext {

    private static Application application;

    private MicroContext() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T extends MicroService> T findServiceByInterface(String interfaceName) {
        return MicroServiceManager.getInstance().findServiceByInterface(interfaceName);
    }
}
