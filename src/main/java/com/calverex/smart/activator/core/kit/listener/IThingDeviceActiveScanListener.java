package com.calverex.smart.activator.core.kit.listener;

/**
 * Progress steps of an activation, per device.
 */
public interface IThingDeviceActiveScanListener {

    void onStep(int step, String uniqueId);
}
