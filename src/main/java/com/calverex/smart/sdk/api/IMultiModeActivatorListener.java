package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Result of a multi-mode (dual-mode or BLE-only) activation. On failure errorCode is one of the
 * core kit's ThingDeviceActiveErrorCode values and handle is the device's uuid.
 */
public interface IMultiModeActivatorListener {

    void onSuccess(DeviceBean deviceBean);

    void onFailure(int errorCode, String errorMsg, Object handle);
}
