package com.calverex.smart.activator.core.kit.listener;

/**
 * Result of connecting to a newly activated device over Bluetooth.
 */
public interface IThingBtConnectListener {

    void onConnectResult(String devId, boolean connected);
}
