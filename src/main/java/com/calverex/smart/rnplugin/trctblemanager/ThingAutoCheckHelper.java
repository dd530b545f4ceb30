package com.calverex.smart.rnplugin.trctblemanager;

/**
 * Starts the online checks of BLE devices.
 */
public class ThingAutoCheckHelper {

    private static ThingAutoCheckHelper instance;

    public static synchronized ThingAutoCheckHelper getInstance() {
        if (instance == null) {
            instance = new ThingAutoCheckHelper();
        }
        return instance;
    }

    /** The callback hears true once the device is online over BLE, false after timeoutMs. */
    public void checkoutLocalOnline(long timeoutMs, String devId, ThingBluetoothDeviceOnlineCheck.OnlineCheckCallback callback) {
        new ThingBluetoothDeviceOnlineCheck(devId, timeoutMs, callback).start();
    }
}
