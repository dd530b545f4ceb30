/*
 * Declares the device-list data service: its data API, attaching to a lifecycle, a looper, add and
 * remove pairs for device mapper, group mapper, data-ready and per-type minor-data listeners, and
 * a setter for the data update listener. The two concrete methods reach the config through the
 * device list service, which is found by interface name on each call, so both return null until
 * that service is registered and holds a config.
 */
package com.calverex.smart.device.list.api.service;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.IRelationManager;
import com.calverex.smart.device.list.api.OnDataMapperListener;
import com.calverex.smart.device.list.api.bean.DeviceListConfig;
import com.calverex.smart.device.list.api.data.IDataUpdateListener;
import com.calverex.smart.device.list.api.data.IDeviceDataApi;
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback;
import com.calverex.smart.device.list.api.data.minor.IMinorDataStateChangeListener;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * The device list's data: attached to a page's lifecycle, it loads the current home and keeps its
 * items up to date.
 */
public abstract class AbsDeviceDataService extends MicroService {

    public abstract IDeviceDataApi getDataApi();

    public abstract void attachToLifecycle(Context context, DeviceListConfig config, LifecycleOwner lifecycleOwner);

    public abstract Looper getLooper();

    public abstract void addDeviceMapperListener(OnDataMapperListener<DeviceBean> listener);

    public abstract void removeDeviceMapperListener(OnDataMapperListener<DeviceBean> listener);

    public abstract void addGroupMapperListener(OnDataMapperListener<GroupBean> listener);

    public abstract void removeGroupMapperListener(OnDataMapperListener<GroupBean> listener);

    public abstract void addDeviceDataListener(OnDeviceDataReadyCallback listener);

    public abstract void removeDeviceDataListener(OnDeviceDataReadyCallback listener);

    public abstract void setDataUpdateListener(IDataUpdateListener listener);

    public abstract <T> void addMinorDataListener(Class<T> clazz, IMinorDataStateChangeListener<T> listener);

    public abstract <T> void removeMinorDataListener(Class<T> clazz, IMinorDataStateChangeListener<T> listener);

    /** The device list service's config, or null when there is none yet. */
    public DeviceListConfig getConfig() {
        // The service is looked up by the abstract class's name on every call and nothing is
        // cached here; a missing service gives null.
        AbsDeviceListService service = MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        return service == null ? null : service.getDeviceListConfig();
    }

    public IRelationManager getRelationManager() {
        // With no service or no config this returns null instead of throwing, so callers must
        // check the result.
        DeviceListConfig config = getConfig();
        return config == null ? null : config.getRelationManager();
    }
}
