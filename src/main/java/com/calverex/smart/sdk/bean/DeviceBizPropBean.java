package com.calverex.smart.sdk.bean;

/**
 * Business properties of a device that the cloud keeps besides its data points.
 */
public class DeviceBizPropBean {

    private Integer otaUpgradeStatus;

    /** The firmware upgrade state (see IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum), or null. */
    public Integer getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(Integer otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }
}
