/*
 * Holds what DynamicResource works with, unchanged after build(); any part left unset on the
 * Builder stays null. In DynamicResource, a null loader means no patch is ever loaded. A null
 * interceptor leaves dynamic strings on, and a null debug manager skips the debug path.
 */
package com.calverex.smart.dynamic.resource;

import com.calverex.smart.dynamic.resource.api.IThingResource;

/**
 * What DynamicResource works with: the strings loader, the interceptor, the debug manager and the
 * app's own resource source.
 */
public final class DynamicResourceConfig {

    private final DynamicResource.IStringsLoader stringsLoader;
    private final DynamicResource.IDynamicInterceptor interceptor;
    private final DebugModeManager debugModeManager;
    private final IThingResource customResource;

    /**
     * Copies the builder's values at build time, so later Builder calls do not reach a config that
     * is already built.
     */
    private DynamicResourceConfig(Builder builder) {
        stringsLoader = builder.stringsLoader;
        interceptor = builder.interceptor;
        debugModeManager = builder.debugModeManager;
        customResource = builder.customResource;
    }

    public DynamicResource.IStringsLoader getStringsLoader() {
        return stringsLoader;
    }

    public DynamicResource.IDynamicInterceptor getInterceptor() {
        return interceptor;
    }

    public DebugModeManager getDebugModeManager() {
        return debugModeManager;
    }

    public IThingResource getCustomResource() {
        return customResource;
    }

    /**
     * Each setter replaces the earlier value and returns the builder for chaining; build() can be
     * called again, and each call makes a new config.
     */
    public static final class Builder {
        private DynamicResource.IStringsLoader stringsLoader;
        private DynamicResource.IDynamicInterceptor interceptor;
        private DebugModeManager debugModeManager;
        private IThingResource customResource;

        public Builder stringsLoader(DynamicResource.IStringsLoader loader) {
            stringsLoader = loader;
            return this;
        }

        public Builder interceptor(DynamicResource.IDynamicInterceptor dynamicInterceptor) {
            interceptor = dynamicInterceptor;
            return this;
        }

        public Builder debugModeManager(DebugModeManager manager) {
            debugModeManager = manager;
            return this;
        }

        public Builder customResource(IThingResource resource) {
            customResource = resource;
            return this;
        }

        public DynamicResourceConfig build() {
            return new DynamicResourceConfig(this);
        }
    }
}
