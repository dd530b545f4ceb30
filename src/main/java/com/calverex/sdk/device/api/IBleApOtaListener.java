package com.calverex.sdk.device.api;

import java.util.Map;

/**
 * Events of an upgrade that runs over the device's own Wi-Fi hotspot (BLE-AP): the start, the
 * hotspot's ssid/password/encryptType, and the end.
 */
public interface IBleApOtaListener {

    void onOtaStart();

    void onOtaHotspotInfoReceived(Map<String, Object> hotspotInfo);

    void onOtaComplete(boolean success, String errorCode, String errorMsg);
}
