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
}
