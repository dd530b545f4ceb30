package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Plug-and-play: the device bound over Bluetooth before it has Wi-Fi (code 0 with the device),
 * or why it could not be (a non-zero code, no device).
 */
public interface IThingPlugPlayListener {

    void onPlugPlayDeviceReceived(DeviceBean deviceBean, int code, String msg, Object handle);
}
