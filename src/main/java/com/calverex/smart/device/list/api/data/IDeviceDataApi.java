package com.calverex.smart.device.list.api.data;

import android.os.Bundle;

import com.calverex.smart.device.list.api.bean.DeviceSceneRecommendBean;
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.List;

/**
 * What callers may ask of the device list's data: items, devices and groups by id, counts and
 * properties.
 */
public interface IDeviceDataApi {

    void updateCache();

    void fetchDevList(IDeviceRequestCallback callback, boolean useCache, boolean isOnlyCache);

    void updateMinorData(Class<?> clazz, IHomeUIItem data, Object payload);

    void triggerCustomRepo(String name);

    void triggerCustomRepoEx(String name, Bundle bundle);

    IDeviceUIDataContainer getDataContainer();

    /** A DeviceBean or GroupBean by list item id, from the list's data. */
    Object getCachedDeviceOrGroupBy(String id);

    /** A DeviceBean or GroupBean by list item id, read from the SDK. */
    Object getLatestDeviceOrGroupBy(String id);

    DeviceBean getCachedDeviceById(String devId);

    GroupBean getCachedGroupById(Long groupId);

    ProductBean getCachedProduct(String productId);

    DeviceSceneRecommendBean getRecommendInfo(String devId);

    boolean isBelowMaxDeviceLimit();

    List<DeviceBean> getElectionSupportDevices();

    List<DeviceBean> getCachedElectionSupportDevices();

    int getIpcDeviceCount();

    List<DeviceBean> getUnactivatedDevices();

    Object getProperty(DeviceBean deviceBean, String name);

    Object getProperty(GroupBean groupBean, String name);
}
