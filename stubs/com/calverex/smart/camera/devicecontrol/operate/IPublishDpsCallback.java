/*
 * Stand-in for the MQTT camera SDK's publish callback (see MqttIPCCameraDeviceManager).
 */
package com.calverex.smart.camera.devicecontrol.operate;

public interface IPublishDpsCallback {

    void onPublishDpsSuccess();

    void onPublishDpsFail(String errorCode, String errorMsg);
}
