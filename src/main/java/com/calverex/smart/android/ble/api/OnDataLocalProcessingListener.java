package com.calverex.smart.android.ble.api;

/**
 * Asked by the BLE SDK for each report of a device: the DPs to send on (null: none, the app
 * keeps them), and whether big data of the device stays local.
 */
public interface OnDataLocalProcessingListener {

    String filterLocalProcessingData(String devId, String dps);

    boolean isBigDataLocalProcess(String devId);
}
