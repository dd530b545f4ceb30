/*
 * Stand-in for the MQTT camera SDK's device manager (see MqttIPCCameraDeviceManager).
 */
package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

public interface IThingMqttCameraDeviceManager {

    void registorThingDeviceListener();

    void unRegistorThingDeviceListener();

    /**
     * @return the doorbell's latest picture address, or null
     */
    Object getDoorBellPicture();

    void publishDP(String dpCode, Object value, IPublishDpsCallback callback);

    boolean querySupportByDPCode(String dpCode);

    /**
     * @return the DP's reported value as the given type, or null when the device has no such DP
     */
    <T> T queryValueByDPCode(String dpCode, Class<T> type);

    IThingPTZManager getPtzManager();

    void onDestroy();
}
