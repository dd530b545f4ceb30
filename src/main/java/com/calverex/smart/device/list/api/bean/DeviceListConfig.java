/*
 * Gathers the device list's parts in one object built with a fluent Builder: each setter stores a
 * part and returns the builder, and build wraps it. The config keeps the builder itself, not a
 * copy, and each getter reads the matching builder field at the moment it is called. A part whose
 * setter never ran reads as null, and nothing checks that any part is present. DeviceListService
 * keeps the built config, and ThrottleDataListener reads its state holder from there.
 */
package com.calverex.smart.device.list.api.bean;

import com.calverex.smart.device.list.api.IRelationManager;
import com.calverex.smart.device.list.api.data.IDataSourceResolver;
import com.calverex.smart.device.list.api.data.IDeviceApi;
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy;
import com.calverex.smart.device.list.api.data.IDeviceListDataSourceProvider;
import com.calverex.smart.device.list.api.data.IDeviceRemoveApi;
import com.calverex.smart.device.list.api.data.IDpTranslatorManager;
import com.calverex.smart.device.list.api.data.IRoomDataProvider;
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider;
import com.calverex.smart.device.list.api.data.property.IPropertyManager;
import com.calverex.smart.device.list.api.ui.IDataConvertLogic;
import com.calverex.smart.device.list.api.ui.IDelegateProvider;
import com.calverex.smart.device.list.api.ui.IDeviceFilter;
import com.calverex.smart.device.list.api.ui.IDeviceListController;
import com.calverex.smart.device.list.api.ui.IDeviceListRefreshAction;
import com.calverex.smart.device.list.api.ui.IDeviceListStateHolder;
import com.calverex.smart.device.list.api.ui.IDeviceListStyleProvider;
import com.calverex.smart.device.list.api.ui.IDpControllerProvider;
import com.calverex.smart.device.list.api.ui.IFamilyChangedAction;
import com.calverex.smart.device.list.api.ui.IGroupFilter;
import com.calverex.smart.device.list.api.ui.IHomeUIItemFilter;
import com.calverex.smart.device.list.api.ui.IRoomFilter;

/**
 * The parts the device list is made of; built once by DeviceInitializeService.
 */
public final class DeviceListConfig {

    /**
     * Because the builder is kept, not copied, any setter called on it after build changes what
     * this config returns. Two configs built from the same builder always give the same parts.
     */
    private final Builder b;

    /**
     * Private, so a config exists only through Builder.build.
     */
    private DeviceListConfig(Builder builder) {
        b = builder;
    }

    /**
     * Each getter below returns null when its setter was never called, so callers must allow null.
     */
    public IMinorDataRepositoryProvider getMinorDataRepositoryProvider() {
        return b.minorDataRepositoryProvider;
    }

    /**
     * Gives the current home and the user's role in it, including the admin checks that run a
     * callback only when allowed.
     */
    public IRelationManager getRelationManager() {
        return b.relationManager;
    }

    public IDataSourceResolver getDataSourceResolver() {
        return b.dataSourceResolver;
    }

    /**
     * The device, group, item and room filters are separate parts that can each be set or left
     * null on their own.
     */
    public IDeviceFilter getDeviceFilter() {
        return b.deviceFilter;
    }

    public IGroupFilter getGroupFilter() {
        return b.groupFilter;
    }

    public IHomeUIItemFilter getHomeUIItemFilter() {
        return b.homeUIItemFilter;
    }

    public IDelegateProvider getDelegateProvider() {
        return b.delegateProvider;
    }

    public IRoomFilter getRoomFilter() {
        return b.roomFilter;
    }

    public IDataConvertLogic getConvertLogic() {
        return b.convertLogic;
    }

    /**
     * Returns the room provider passed to setMockRoomProvider; the config does nothing else with
     * it.
     */
    public IRoomDataProvider getMockRoomProvider() {
        return b.mockRoomProvider;
    }

    public IDeviceListDataSourceProvider getDeviceListDataSourceProvider() {
        return b.deviceListDataSourceProvider;
    }

    public IDpTranslatorManager getDpTranslatorManager() {
        return b.dpTranslatorManager;
    }

    /**
     * The refresh, family-change and remove parts are separate setters, so any of them can be
     * absent while the rest are set.
     */
    public IDeviceListRefreshAction getRefreshAction() {
        return b.refreshAction;
    }

    public IDeviceListStyleProvider getDeviceListStyleProvider() {
        return b.deviceListStyleProvider;
    }

    public IDeviceCoreProxy getDeviceCoreProxy() {
        return b.deviceCoreProxy;
    }

    public IDeviceApi getDeviceApi() {
        return b.deviceApi;
    }

    /**
     * ThrottleDataListener reaches this holder through DeviceListService and switches it to
     * STATE_NORMAL when a request is answered, with null checks at each step.
     */
    public IDeviceListStateHolder getDeviceListStateHolder() {
        return b.deviceListStateHolder;
    }

    /**
     * Filled by setDpController, whose name differs from this getter's.
     */
    public IDpControllerProvider getDpControllerProvider() {
        return b.dpControllerProvider;
    }

    public IPropertyManager getPropertyManager() {
        return b.propertyManager;
    }

    /**
     * Any IDeviceListController fits here, such as the weakly held DeviceListController or a
     * DelegateDeviceListController that forwards to the controller of the current page.
     */
    public IDeviceListController getDeviceListController() {
        return b.deviceListController;
    }

    public IFamilyChangedAction getFamilyChangedAction() {
        return b.familyChangedAction;
    }

    public IDeviceRemoveApi getDeviceRemoveApi() {
        return b.deviceRemoveApi;
    }

    /**
     * A plain mutable holder with no locking, so it is meant to be filled on one thread before
     * build.
     */
    public static final class Builder {
        /**
         * Every field starts null and stays null unless its setter runs.
         */
        private IMinorDataRepositoryProvider minorDataRepositoryProvider;
        private IRelationManager relationManager;
        private IDataSourceResolver dataSourceResolver;
        private IDeviceFilter deviceFilter;
        private IGroupFilter groupFilter;
        private IHomeUIItemFilter homeUIItemFilter;
        private IDelegateProvider delegateProvider;
        private IRoomFilter roomFilter;
        private IDataConvertLogic convertLogic;
        private IRoomDataProvider mockRoomProvider;
        private IDeviceListDataSourceProvider deviceListDataSourceProvider;
        private IDpTranslatorManager dpTranslatorManager;
        private IDeviceListRefreshAction refreshAction;
        private IDeviceListStyleProvider deviceListStyleProvider;
        private IDeviceCoreProxy deviceCoreProxy;
        private IDeviceApi deviceApi;
        private IDeviceListStateHolder deviceListStateHolder;
        private IDpControllerProvider dpControllerProvider;
        private IPropertyManager propertyManager;
        private IDeviceListController deviceListController;
        private IFamilyChangedAction familyChangedAction;
        private IDeviceRemoveApi deviceRemoveApi;

        /**
         * Each setter overwrites its field and returns this builder so calls can be chained.
         * Calling a setter twice keeps the last value.
         */
        public Builder setMinorDataRepositoryProvider(IMinorDataRepositoryProvider v) {
            minorDataRepositoryProvider = v;
            return this;
        }

        public Builder setRelationManager(IRelationManager v) {
            relationManager = v;
            return this;
        }

        public Builder setDataSourceResolver(IDataSourceResolver v) {
            dataSourceResolver = v;
            return this;
        }

        public Builder setDeviceFilter(IDeviceFilter v) {
            deviceFilter = v;
            return this;
        }

        public Builder setGroupFilter(IGroupFilter v) {
            groupFilter = v;
            return this;
        }

        public Builder setHomeUIItemFilter(IHomeUIItemFilter v) {
            homeUIItemFilter = v;
            return this;
        }

        public Builder setDelegateProvider(IDelegateProvider v) {
            delegateProvider = v;
            return this;
        }

        public Builder setRoomFilter(IRoomFilter v) {
            roomFilter = v;
            return this;
        }

        public Builder setConvertLogic(IDataConvertLogic v) {
            convertLogic = v;
            return this;
        }

        /**
         * Stores a null argument as given, which clears a part set earlier.
         */
        public Builder setMockRoomProvider(IRoomDataProvider v) {
            mockRoomProvider = v;
            return this;
        }

        public Builder setDeviceListDataSourceProvider(IDeviceListDataSourceProvider v) {
            deviceListDataSourceProvider = v;
            return this;
        }

        public Builder setDpTranslatorManager(IDpTranslatorManager v) {
            dpTranslatorManager = v;
            return this;
        }

        public Builder setRefreshAction(IDeviceListRefreshAction v) {
            refreshAction = v;
            return this;
        }

        public Builder setDeviceListStyleProvider(IDeviceListStyleProvider v) {
            deviceListStyleProvider = v;
            return this;
        }

        public Builder setDeviceCoreProxy(IDeviceCoreProxy v) {
            deviceCoreProxy = v;
            return this;
        }

        public Builder setDeviceApi(IDeviceApi v) {
            deviceApi = v;
            return this;
        }

        public Builder setDeviceListStateHolder(IDeviceListStateHolder v) {
            deviceListStateHolder = v;
            return this;
        }

        /**
         * Writes dpControllerProvider, the field getDpControllerProvider reads.
         */
        public Builder setDpController(IDpControllerProvider v) {
            dpControllerProvider = v;
            return this;
        }

        public Builder setPropertyManager(IPropertyManager v) {
            propertyManager = v;
            return this;
        }

        /**
         * The controller is stored as given; the config never wraps or checks it.
         */
        public Builder setDeviceListController(IDeviceListController v) {
            deviceListController = v;
            return this;
        }

        public Builder setFamilyChangedAction(IFamilyChangedAction v) {
            familyChangedAction = v;
            return this;
        }

        public Builder setDeviceRemoveApi(IDeviceRemoveApi v) {
            deviceRemoveApi = v;
            return this;
        }

        /**
         * Every call returns a new config over this same builder, so configs from repeated builds
         * share one set of parts.
         */
        public DeviceListConfig build() {
            return new DeviceListConfig(this);
        }
    }
}
