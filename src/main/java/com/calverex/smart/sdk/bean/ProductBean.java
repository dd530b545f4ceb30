package com.calverex.smart.sdk.bean;

/**
 * A device's product as the cloud describes it; capability holds one bit per radio and feature
 * (bit 0: Wi-Fi).
 */
public class ProductBean {

    private static final int CAPABILITY_WIFI = 1;

    private int capability;

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean hasWifi() {
        return (capability & CAPABILITY_WIFI) != 0;
    }
}
