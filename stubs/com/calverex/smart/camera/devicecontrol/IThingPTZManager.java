/*
 * Stand-in for the MQTT camera SDK's PTZ manager (see MqttIPCCameraDeviceManager): the PTZ, zoom
 * and tracking DPs of one camera.
 */
package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingPTZManager {

    boolean querySupportByDPCode(String dpCode);

    <T> T getCurrentValue(String dpCode, Class<T> type);

    void publishDps(String dpCode, Object value, IResultCallback callback);

    // h30: listeners of the DPs that the camera reports
    void addPTZListener(com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener listener);

    void removePTZListener(com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener listener);
}
