package com.calverex.smart.android.hardware.bean;

/**
 * A device found on the local network: its id and address.
 */
public class HgwBean {
    private String gwId;
    private String ip;

    public HgwBean() {
    }

    public HgwBean(String gwId, String ip) {
        this.gwId = gwId;
        this.ip = ip;
    }

    public String getGwId() {
        return gwId;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "HgwBean{gwId='" + gwId + "', ip='" + ip + "'}";
    }
}
