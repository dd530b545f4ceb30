/*
 * Hands out the SDK's BLE manager through a plugin interface.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBleManager;

public interface IThingBlePlugin {

    IThingBleManager getThingBleManager();
}
