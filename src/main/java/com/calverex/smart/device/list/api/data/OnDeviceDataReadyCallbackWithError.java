/*
 * Adds an error callback to the device-ready listener.
 */
package com.calverex.smart.device.list.api.data;

public interface OnDeviceDataReadyCallbackWithError extends OnDeviceDataReadyCallback {

    void onError(String errorCode, String errorMsg);
}
