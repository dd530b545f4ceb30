package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

/**
 * Firmware info kept on the phone for devices reached directly over their own hotspot.
 */
public interface ILocalFirmwareCache {

    UpgradeInfoBean getFirmwareInfo(String devId);

    void setFirmwareInfo(String devId, UpgradeInfoBean info);

    void saveCurrentVersion(String devId, String version, int channel);
}
