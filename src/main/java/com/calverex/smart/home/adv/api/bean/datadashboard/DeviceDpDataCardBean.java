package com.calverex.smart.home.adv.api.bean.datadashboard;

import java.io.Serializable;

/**
 * A data point that a data-dashboard card shows: the device and the data point's code.
 */
public class DeviceDpDataCardBean implements Serializable {

    private String devId;
    private String dpCode;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }
}
