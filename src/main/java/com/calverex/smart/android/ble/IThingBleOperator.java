package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.LeScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;

/**
 * Bluetooth LE scanning of the home SDK. One scan runs at a time.
 */
public interface IThingBleOperator {

    void startLeScan(LeScanSetting setting, LeScanResponse response);

    void stopLeScan();
}
