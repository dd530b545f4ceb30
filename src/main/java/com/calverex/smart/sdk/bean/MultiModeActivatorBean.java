package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

/**
 * One multi-mode activation: the device from the scan, token, home, timeout in ms and, in dual
 * mode, the Wi-Fi network.
 */
public class MultiModeActivatorBean {

    public int deviceType;
    public String uuid;
    public String address;
    public String mac;
    public int flag;
    public String token;
    public long homeId;
    public long timeout;
    public String ssid;
    public String pwd;

    public MultiModeActivatorBean() {
    }

    public MultiModeActivatorBean(ScanDeviceBean scanDeviceBean) {
        if (scanDeviceBean != null) {
            deviceType = scanDeviceBean.getDeviceType();
            uuid = scanDeviceBean.getUuid();
            address = scanDeviceBean.getAddress();
            mac = scanDeviceBean.getMac();
            flag = scanDeviceBean.getFlag();
        }
    }
}
