package com.calverex.smart.device.list.api.data;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Hears the devices and groups of a finished device-list request.
 */
public interface OnDeviceDataReadyCallback {

    void onDeviceReady(List<? extends DeviceBean> devices, List<? extends GroupBean> groups);
}
