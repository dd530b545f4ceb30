package com.calverex.smart.activator.core.kit.listener;

/**
 * Activation of a batch (mesh, multi-BLE): onFinish follows the last device's result.
 */
public interface IThingMeshDeviceActiveListener extends IThingDeviceActiveListener {

    void onFinish();
}
