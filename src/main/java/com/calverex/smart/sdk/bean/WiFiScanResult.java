package com.calverex.smart.sdk.bean;

/**
 * One Wi-Fi network in a list the user picks from: security type (0 open), SSID, BSSID, network
 * type, band and signal strength in dBm.
 */
public class WiFiScanResult {

    private final int security;
    private final String ssid;
    private final String bssid;
    private final int networkType;
    private final int band;
    private final int rssi;

    public WiFiScanResult(int security, String ssid, String bssid, int networkType, int band, int rssi) {
        this.security = security;
        this.ssid = ssid;
        this.bssid = bssid;
        this.networkType = networkType;
        this.band = band;
        this.rssi = rssi;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getBand() {
        return band;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "WiFiScanResult{ssid=" + ssid + ", security=" + security + ", rssi=" + rssi + "}";
    }
}
