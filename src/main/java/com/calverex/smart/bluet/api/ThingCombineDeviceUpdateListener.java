package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Hears the current home's devices as the Bluetooth module sees them: the whole list after a
 * refresh, and single devices joining or leaving.
 */
public interface ThingCombineDeviceUpdateListener {

    void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> list);

    void onDeviceAdd(DeviceBean bean);

    void onDeviceDelete(String devId);
}
