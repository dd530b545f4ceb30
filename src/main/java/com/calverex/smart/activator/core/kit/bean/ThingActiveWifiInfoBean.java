/*
 * A mutable holder of one network. toWifiInfo builds these from a device's networks, one per
 * entry, in list order.
 */
package com.calverex.smart.activator.core.kit.bean;

/**
 * One Wi-Fi network as a device sees it: sec is the security type (0 open), rssi in dBm.
 */
public class ThingActiveWifiInfoBean {

    private String ssid;
    private int rssi;
    private int sec;

    public ThingActiveWifiInfoBean() {
    }

    public ThingActiveWifiInfoBean(String ssid, int rssi, int sec) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.sec = sec;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    @Override
    public String toString() {
        // Prints all three fields, with rssi and sec as plain numbers.
        return "ThingActiveWifiInfoBean{ssid=" + ssid + ", rssi=" + rssi + ", sec=" + sec + "}";
    }
}
