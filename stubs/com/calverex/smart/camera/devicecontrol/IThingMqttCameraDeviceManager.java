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

    // the panel models' calls; a DP is supported when the device reports it
    default boolean isSupportSDcardStatus() {
        return querySupportByDPCode("sd_status");
    }

    /** The base station's own SD card (this manager on the station's id). */
    default boolean isSupportStationSDState() {
        return querySupportByDPCode("sd_status");
    }

    default boolean isSupportHumanFilter() {
        return querySupportByDPCode("humanoid_filter");
    }

    default boolean isHumanFilterOpen() {
        return Boolean.TRUE.equals(queryValueByDPCode("humanoid_filter", Boolean.class));
    }

    /** Publishes "humanoid_filter"; the outcome comes as the notify event HUNAN_FILTER. */
    void enableHumanFilterSwitch(boolean status);

    void onDestroy();
}
