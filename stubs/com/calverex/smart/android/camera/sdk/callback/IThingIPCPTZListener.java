/*
 * Stand-in for the camera SDK's PTZ DP listener (see MqttIPCCameraDeviceManager's PTZ manager):
 * hears each DP the camera reports.
 */
package com.calverex.smart.android.camera.sdk.callback;

public interface IThingIPCPTZListener {

    void onPTZDeviceDpUpdate(String dpCode);
}
