/*
 * The upgrade operations for one device: queries answer through SDK data callbacks, commands such
 * as starting or cancelling return nothing, and ongoing status arrives through a registered
 * listener.
 */
package com.calverex.smart.panel.ota.api;

import com.calverex.sdk.device.bean.UpgradeInfoCheckResult;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

/**
 * The upgrade logic of one device, as the upgrade screens use it.
 */
public interface IOtaLogicPlugin {

    void getFirmwareList(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * Takes extra request arguments as string pairs alongside the callback.
     */
    void getFirmwareList(Map<String, String> extArgs, IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getLocalDevFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getAutoUpgradeStatus(IThingDataCallback<Boolean> callback);

    void switchAutoUpgradeStatus(boolean value, IResultCallback callback);

    /**
     * Receives status pushes; startUpgrade, continueUpgrade and cancelUpgrade take no callback of
     * their own.
     */
    void setOtaStatusListener(IOtaStatusListener listener);

    void startUpgrade(List<? extends UpgradeInfoBean> firmwareList);

    void startBatchOta(List<String> devIdList, IThingResultCallback<BatchFirmwareConfirmInfo> callback);

    void checkBatchOta(IThingDataCallback<FirmwareCheckResult> callback);

    void continueUpgrade(boolean isContinue);

    void cancelUpgrade();

    void cancelWaking(int type, IResultCallback callback);

    void getOtaProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback);

    /**
     * The only synchronous check here: the result is returned, not passed to a callback.
     */
    UpgradeInfoCheckResult checkSupportUpgrade(List<? extends UpgradeInfoBean> upgradeInfoBeans);

    /**
     * Reports the hotspot link state to the plugin; error carries the failure, if any.
     */
    void notifyBleHotspotConnect(boolean connected, Throwable error);

    void onDestroy();
}
