package com.calverex.smart.home.sdk.callback;

public interface IThingDeviceUpgradeStatusExtCallback extends IThingDeviceUpgradeStatusCallback {

    /** The device's upgrade state changed (a status number of UpgradeStatusEnum). */
    void onStatusChange(String devId, int otaStatus);
}
