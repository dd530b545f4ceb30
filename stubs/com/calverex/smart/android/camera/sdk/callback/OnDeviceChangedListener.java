/*
 * Stand-in for the camera SDK's device listener (see MqttIPCCameraDeviceManager).
 */
package com.calverex.smart.android.camera.sdk.callback;

public interface OnDeviceChangedListener {

    void onDeviceDpUpdate(String dpCode);

    void onDeviceRemoved();

    void onDeviceStatusChanged(boolean online);

    void onDeviceNetworkStatusChanged(boolean status);

    void onDeviceInfoUpdate();
}
