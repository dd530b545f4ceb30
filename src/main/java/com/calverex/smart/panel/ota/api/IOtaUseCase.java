/*
 * Gives out per-device upgrade logic, the home's upgradable devices and the local firmware cache;
 * onDestroy ends its use.
 */
package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public interface IOtaUseCase {

    IOtaLogicPlugin obtainOtaLogicPlugin(String devId);

    void getDevListWithNewVersion(String homeId, IThingDataCallback<UpgradeDevListBean> callback);

    ILocalFirmwareCache getLocalDevFirmwareCache();

    void onDestroy();
}
