/*
 * Stand-in for the MQTT camera SDK's shared device registry (no MQTT broker here): the device
 * beans it keeps are the home SDK's devices of the home data (ThingHomeSdk, from the cloud
 * stand-in's data file).
 */
package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class MqttCameraDeviceManager {

    private static final MqttCameraDeviceManager INSTANCE = new MqttCameraDeviceManager();

    private MqttCameraDeviceManager() {
    }

    public static MqttCameraDeviceManager getInstance() {
        return INSTANCE;
    }

    /** The device, or null when no home of the user holds it. */
    public DeviceBean getMqttDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }
}
