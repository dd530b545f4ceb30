/*
 * Relays device changes to the registered combine-device listeners. Registering a listener also
 * hooks one device-service listener and one family-shift observer, each looked up through
 * MicroContext, and either hook is skipped when its service isn't registered. Added device ids are
 * resolved to beans through the home data cache, removed ids are passed on as they are, and a home
 * switch sends that home's whole device list. The listener list is the shared state: registration
 * writes it and the service callbacks read it.
 */
package com.calverex.smart.bluet;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Bluetooth module's view of the current home's devices, passed on to the combine-device
 * listeners: the device service's devices joining (and leaving) the current home, and the whole
 * device list of a home that becomes current (the family service's shift).
 */
public class BlueCommonServiceImpl extends BlueCommonService {

    /**
     * Copy-on-write so that a listener can register while a callback is looping over the list;
     * each loop works on a snapshot.
     */
    private final List<ThingCombineDeviceUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private final OnDeviceServiceListener deviceListener = new OnDeviceServiceListener() {
        @Override
        public void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged) {
            // A null id list is ignored, and an id not found in the home data cache is skipped, so
            // listeners only ever get beans that exist.
            if (devicesIds == null) {
                return;
            }
            for (String devId : devicesIds) {
                DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                if (bean != null) {
                    for (ThingCombineDeviceUpdateListener listener : listeners) {
                        listener.onDeviceAdd(bean);
                    }
                }
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            // The id is forwarded as it is, with no cache lookup.
            for (ThingCombineDeviceUpdateListener listener : listeners) {
                listener.onDeviceDelete(devId);
            }
        }

        // The group, rename and sharing events are not relayed.
        @Override
        public void onGroupDissolved(long groupId) {
        }

        @Override
        public void onGroupNameChanged(long groupId, String newName) {
        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {
        }

        @Override
        public void onGroupAdd(long groupId) {
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {
        }

        @Override
        public void onShareFamilyRemoved() {
        }
    };

    /**
     * Runs on a home switch. A home missing from the cache gives no callback, and a null device
     * list is sent as an empty list, so listeners never receive null.
     */
    private final OnFamilyChangeObserver familyObserver = (newFamilyId, newFamilyName) -> {
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(newFamilyId);
        if (home == null) {
            return;
        }
        List<DeviceBean> devices = home.getDeviceList() == null ? new ArrayList<>() : home.getDeviceList();
        for (ThingCombineDeviceUpdateListener listener : listeners) {
            listener.onFamilyDeviceListUpdate(newFamilyId, devices);
        }
    };

    @Override
    public void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        // The contains check stops a listener from being added twice, so it gets each event only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // both services keep a listener once
        AbsDeviceService devices = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if (devices != null) {
            devices.registerDeviceServiceListener(deviceListener);
        }
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (family != null) {
            family.registerFamilyShiftObserver(familyObserver);
        }
    }
}
