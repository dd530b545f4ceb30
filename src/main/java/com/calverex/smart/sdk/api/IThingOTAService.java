/*
 * Covers a device's firmware upgrade from query to finish: firmware info from the cloud and the
 * device, the auto-upgrade switch, single and batch upgrades, warnings, cancelling and progress.
 * Listeners and callbacks carry most results back, and preCheckDeviceCanBeUpgrade is the one
 * synchronous check.
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.device.api.IBleApOtaListener;
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Firmware upgrade of one device.
 */
public interface IThingOTAService {

    void getFirmwareUpgradeInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * Same query, with extra request arguments given as string pairs.
     */
    void getFirmwareUpgradeInfo(Map<String, String> extArgs, IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getDeviceLocalFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getAutoUpgradeSwitchState(IThingDataCallback<Boolean> callback);

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);

    void registerDevOTAListener(IDevOTAListener listener);

    void setBleApOtaListener(IBleApOtaListener listener);

    /**
     * Takes no callback. getUpgradeProgress and a registered IDevOTAListener both deliver
     * ThingDevUpgradeStatusBean values.
     */
    void startFirmwareUpgrade(List<? extends UpgradeInfoBean> firmwareList);

    void startBatchFirmwareUpgrade(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback);

    void checkBatchFirmwareUpgradeInfo(IThingDataCallback<FirmwareCheckResult> callback);

    /**
     * isContinue decides whether the upgrade task of devId that raised a warning goes on.
     */
    void confirmWarningUpgradeTask(String devId, boolean isContinue);

    void cancelFirmwareUpgrade(IResultCallback callback);

    void getUpgradeProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback);

    /**
     * Returns its verdict at once, for the same kind of list that startFirmwareUpgrade takes, so
     * it can run before an upgrade starts.
     */
    UpgradeInfoCheckResult preCheckDeviceCanBeUpgrade(List<? extends UpgradeInfoBean> firmwareList);

    void notifyOtaHotspotConnect(boolean connected, Throwable error);

    void onDestroy();
}
