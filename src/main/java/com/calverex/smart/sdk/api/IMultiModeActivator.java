package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

/**
 * Activation of a Bluetooth device found by a LE scan: startActivator hands it a Wi-Fi network
 * (dual mode), startBleActivator pairs it over Bluetooth only. stopActivator stops the runs that
 * carry the token, whichever instance started them.
 */
public interface IMultiModeActivator {

    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void stopActivator(String token);
}
