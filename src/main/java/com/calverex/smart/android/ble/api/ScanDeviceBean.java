package com.calverex.smart.android.ble.api;

/**
 * A device's Bluetooth advertisement: identity, product, device type and capability flag bits.
 */
public class ScanDeviceBean {

    private String name;
    private String productId;
    private String uuid;
    private String mac;
    private String address;
    private int deviceType;
    private int flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * True when every bit of capability is set in the advertised flag.
     */
    public boolean capabilityEnable(int capability) {
        return (flag & capability) == capability;
    }
}
