/*
 * Runs firmware upgrades of one device and answers firmware questions from the cloud's per-device
 * record, whose list holds one entry per firmware type with an upgradeStatus (1 new version
 * pending, 2 upgrading, 0 up to date). Several services may exist for the same device: each
 * registers in SERVICES, and a running upgrade lives in UPGRADES keyed by device, so its status
 * pushes and hotspot events reach the listeners of every live service of that device. An upgrade
 * takes its pending firmware one at a time: next marks the firmware upgrading, take drives the
 * device and restarts a timeout at each sign of life, and the device listener's success moves on
 * while failure, timeout or cancel ends it. Cloud answers and upgrade steps run in tasks posted to
 * the main looper, so callbacks are delivered there.
 */
package com.calverex.sdk.device.ota;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.device.api.IBleApOtaListener;
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult;
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.GroupDeviceListBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceOtaStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The upgrade service of one device. Firmware versions, the auto-upgrade switch and batch groups
 * come from the cloud; the device takes the image and reports progress. An upgrade belongs to the
 * device, not to a service: its pushes reach every live service of that device.
 */
public class ThingOTAServiceImpl implements IThingOTAService {

    private static final String TAG = "ThingOTAService";
    /** A progress answer with this firmware type means no upgrade runs. */
    public static final int TYPE_NONE = -101;
    /**
     * Seconds an upgrade may go without news before it is cancelled, used when the current
     * firmware gives no positive timeout of its own.
     */
    private static final int DEFAULT_TIMEOUT_S = 300;

    /**
     * Every live service per device, added by the constructor and removed by onDestroy. Access is
     * locked on the map itself because services may be made on any thread.
     */
    private static final Map<String, List<ThingOTAServiceImpl>> SERVICES = new HashMap<>();
    /**
     * At most one running upgrade per device. An entry blocks a new start, is added by begin, and
     * is removed by success of the last firmware, end, cancel or a declined warning.
     */
    private static final Map<String, Upgrade> UPGRADES = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String devId;
    private final List<IDevOTAListener> otaListeners = new CopyOnWriteArrayList<>();
    private IBleApOtaListener bleApListener;

    public ThingOTAServiceImpl(String devId) {
        this.devId = devId;
        synchronized (SERVICES) {
            SERVICES.computeIfAbsent(devId, k -> new ArrayList<>()).add(this);
        }
    }

    /** A device's running upgrade: the firmware still to take, the one being taken, and its state. */
    private static final class Upgrade {
        final String devId;
        final List<UpgradeInfoBean> queue = new ArrayList<>();
        UpgradeInfoBean current;
        ThingDevUpgradeStatusBean last;
        /**
         * -1 means the upgrade is not paused. onWarning stores the percent where the device
         * stopped, and confirmWarningUpgradeTask reads it and resets it.
         */
        int pausedAt = -1;
        /**
         * One Runnable per upgrade, so removeCallbacks can find exactly this upgrade's pending
         * timer.
         */
        final Runnable timeout;

        Upgrade(String devId) {
            this.devId = devId;
            // When it fires, the device's transfer is cancelled and the upgrade ends as TIMEOUT,
            // with the firmware marked pending again.
            this.timeout = () -> {
                L.w(TAG, "upgrade of " + devId + " timed out");
                DeviceOtaStandIn.get().cancel(devId);
                end(this, DevUpgradeStatusEnum.TIMEOUT, null, null);
            };
        }
    }

    // ------------------------------------------------------------------ cloud

    private static List<UpgradeInfoBean> firmwareList(String devId) {
        // A record without "list" gives an empty result. A CloudException goes to the caller;
        // answer turns it into onError.
        JSONArray list = CloudStandIn.get().firmware(devId).getJSONArray("list");
        List<UpgradeInfoBean> result = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            result.add(list.getJSONObject(i).toJavaObject(UpgradeInfoBean.class));
        }
        return result;
    }

    /**
     * Returns the first entry of the given firmware type, or null; callers put status fields into
     * it.
     */
    private static JSONObject firmwareRecord(String devId, int type) {
        JSONArray list = CloudStandIn.get().firmware(devId).getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("type") == type) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static void setCloudStatus(String devId, int type, int status) {
        // Cloud errors are only logged, so the upgrade flow goes on even when the stored status is
        // not updated.
        try {
            JSONObject record = firmwareRecord(devId, type);
            if (record != null) {
                record.put("upgradeStatus", status);
            }
        } catch (CloudException e) {
            L.e(TAG, "firmware state of " + devId + " not kept: " + e.getCode());
        }
    }

    private static <T> void answer(IThingDataCallback<T> callback, Answer<T> answer) {
        // With no callback nothing is posted, so the cloud is not read at all.
        if (callback == null) {
            return;
        }
        // Both the cloud read and the callback run on the main thread. A CloudException becomes
        // onError with the exception's code and message instead of onSuccess.
        MAIN.post(() -> {
            T result;
            try {
                result = answer.get();
            } catch (CloudException e) {
                callback.onError(e.getCode(), e.getMessage());
                return;
            }
            callback.onSuccess(result);
        });
    }

    private interface Answer<T> {
        T get();
    }

    @Override
    public void getFirmwareUpgradeInfo(IThingDataCallback<List<UpgradeInfoBean>> callback) {
        answer(callback, () -> firmwareList(devId));
    }

    /**
     * extArgs "versions" and "types" (comma separated) give the versions the device runs now.
     */
    @Override
    public void getFirmwareUpgradeInfo(Map<String, String> extArgs, IThingDataCallback<List<UpgradeInfoBean>> callback) {
        answer(callback, () -> {
            List<UpgradeInfoBean> list = firmwareList(devId);
            if (extArgs != null && extArgs.get("versions") != null && extArgs.get("types") != null) {
                // Versions and types pair by index, and the extra items of the longer list are
                // ignored. Example: versions "1.2,2.0" with types "0,9" set currentVersion 1.2 on
                // type-0 firmware, with status 0 if its version is 1.2 and 1 otherwise.
                String[] versions = extArgs.get("versions").split(",");
                String[] types = extArgs.get("types").split(",");
                for (int i = 0; i < Math.min(versions.length, types.length); i++) {
                    for (UpgradeInfoBean bean : list) {
                        if (String.valueOf(bean.getType()).equals(types[i].trim())) {
                            bean.setCurrentVersion(versions[i].trim());
                            bean.setUpgradeStatus(versions[i].trim().equals(bean.getVersion()) ? 0 : 1);
                        }
                    }
                }
            }
            return list;
        });
    }

    @Override
    public void getDeviceLocalFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback) {
        answer(callback, () -> firmwareList(devId));
    }

    @Override
    public void getAutoUpgradeSwitchState(IThingDataCallback<Boolean> callback) {
        // getBooleanValue gives false when the record has no "autoUpgrade".
        answer(callback, () -> CloudStandIn.get().firmware(devId).getBooleanValue("autoUpgrade"));
    }

    @Override
    public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
        MAIN.post(() -> {
            try {
                // Only state 1 switches auto-upgrade on; any other value switches it off.
                CloudStandIn.get().firmware(devId).put("autoUpgrade", state == 1);
            } catch (CloudException e) {
                if (callback != null) {
                    callback.onError(e.getCode(), e.getMessage());
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Devices of the same home whose pending firmware carries the same "group" as this device's
     * can be upgraded together.
     */
    @Override
    public void checkBatchFirmwareUpgradeInfo(IThingDataCallback<FirmwareCheckResult> callback) {
        // The group comes from this device's first pending firmware, and only homes that list this
        // device are searched. This device matches its own group, so supportGroup is true only
        // when at least one other device shares it. No pending grouped firmware gives an empty
        // list.
        answer(callback, () -> {
            FirmwareCheckResult result = new FirmwareCheckResult();
            List<GroupDeviceListBean> members = new ArrayList<>();
            String group = pendingGroup(devId);
            if (group != null) {
                for (JSONObject home : CloudStandIn.get().homes()) {
                    JSONArray devices = home.getJSONArray("deviceList");
                    if (devices == null || !containsDevice(devices, devId)) {
                        continue;
                    }
                    for (int i = 0; i < devices.size(); i++) {
                        JSONObject device = devices.getJSONObject(i);
                        if (group.equals(pendingGroup(device.getString("devId")))) {
                            GroupDeviceListBean member = new GroupDeviceListBean();
                            member.setDevId(device.getString("devId"));
                            member.setName(device.getString("name"));
                            member.setIconUrl(device.getString("iconUrl"));
                            members.add(member);
                        }
                    }
                }
            }
            result.setDeviceList(members);
            result.setSupportGroup(members.size() > 1);
            return result;
        });
    }

    private static boolean containsDevice(JSONArray devices, String devId) {
        for (int i = 0; i < devices.size(); i++) {
            if (devId.equals(devices.getJSONObject(i).getString("devId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only firmware with upgradeStatus 1 counts; the first such entry carrying a group decides.
     */
    private static String pendingGroup(String devId) {
        JSONArray list = CloudStandIn.get().firmware(devId).getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject firmware = list.getJSONObject(i);
            if (firmware.getIntValue("upgradeStatus") == 1 && firmware.getString("group") != null) {
                return firmware.getString("group");
            }
        }
        return null;
    }

    @Override
    public void startBatchFirmwareUpgrade(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback) {
        // Each id lands in exactly one list: unsupported if it has nothing pending or is already
        // upgrading, failed if the cloud threw, confirmed otherwise. The callback hears the result
        // before any upgrade begins, and each upgrade then uses the firmware list read during the
        // check.
        MAIN.post(() -> {
            BatchFirmwareConfirmInfo info = new BatchFirmwareConfirmInfo();
            info.setConfirmSuccessDevIds(new ArrayList<>());
            info.setUnSupportDevIds(new ArrayList<>());
            info.setConfirmFailureDevIds(new ArrayList<>());
            Map<String, List<UpgradeInfoBean>> confirmed = new HashMap<>();
            for (String id : devIds) {
                try {
                    List<UpgradeInfoBean> list = firmwareList(id);
                    if (pendingOf(list).isEmpty() || UPGRADES.containsKey(id)) {
                        info.getUnSupportDevIds().add(id);
                    } else {
                        info.getConfirmSuccessDevIds().add(id);
                        confirmed.put(id, list);
                    }
                } catch (CloudException e) {
                    info.getConfirmFailureDevIds().add(id);
                }
            }
            if (callback != null) {
                callback.onSuccess(info);
            }
            for (String id : info.getConfirmSuccessDevIds()) {
                begin(id, confirmed.get(id));
            }
        });
    }

    /**
     * Keeps entries with upgradeStatus 1 in their order; a null list or null entries give nothing.
     */
    private static List<UpgradeInfoBean> pendingOf(List<? extends UpgradeInfoBean> list) {
        List<UpgradeInfoBean> pending = new ArrayList<>();
        if (list != null) {
            for (UpgradeInfoBean bean : list) {
                if (bean != null && bean.getUpgradeStatus() == 1) {
                    pending.add(bean);
                }
            }
        }
        return pending;
    }

    /**
     * The devices of a home that have firmware to take or are taking it, with their firmware.
     */
    public static void getDevListWithNewVersion(long homeId, IThingDataCallback<UpgradeDevListBean> callback) {
        // Any firmware whose status is not 0, whether pending or upgrading, puts the device in the
        // list, and the item carries all of that device's firmware.
        answer(callback, () -> {
            JSONArray devices = CloudStandIn.get().home(homeId).getJSONArray("deviceList");
            List<UpgradeDevListBean.UpgradeDeviceBean> list = new ArrayList<>();
            for (int i = 0; devices != null && i < devices.size(); i++) {
                JSONObject device = devices.getJSONObject(i);
                List<UpgradeInfoBean> firmware = firmwareList(device.getString("devId"));
                boolean waiting = false;
                for (UpgradeInfoBean bean : firmware) {
                    waiting |= bean.getUpgradeStatus() != 0;
                }
                if (waiting) {
                    UpgradeDevListBean.UpgradeDeviceBean item = new UpgradeDevListBean.UpgradeDeviceBean();
                    item.setDevId(device.getString("devId"));
                    item.setName(device.getString("name"));
                    item.setIconUrl(device.getString("iconUrl"));
                    item.setUpgradeList(firmware);
                    list.add(item);
                }
            }
            UpgradeDevListBean result = new UpgradeDevListBean();
            result.setList(list);
            return result;
        });
    }

    // ------------------------------------------------------------------ upgrade

    @Override
    public void registerDevOTAListener(IDevOTAListener listener) {
        // Duplicates are ignored. The copy-on-write list lets push iterate while listeners are
        // added or the service is destroyed.
        if (listener != null && !otaListeners.contains(listener)) {
            otaListeners.add(listener);
        }
    }

    @Override
    public void setBleApOtaListener(IBleApOtaListener listener) {
        bleApListener = listener;
    }

    /**
     * Takes the listed firmware that has a new version, one after the other. With none, the
     * device answers a failure with code 5000 (nothing to upgrade).
     */
    @Override
    public void startFirmwareUpgrade(List<? extends UpgradeInfoBean> firmwareList) {
        MAIN.post(() -> {
            // A second start while one runs is only logged; no status is pushed.
            if (UPGRADES.containsKey(devId)) {
                L.w(TAG, devId + " is upgrading already");
                return;
            }
            if (pendingOf(firmwareList).isEmpty()) {
                // Type -1 marks that no firmware is involved. No Upgrade exists yet, so this
                // failure does not become a progress answer.
                ThingDevUpgradeStatusBean bean = status(devId, DevUpgradeStatusEnum.FAILURE, -1);
                bean.setErrorCode("5000");
                bean.setErrorMsg("no new firmware version");
                push(devId, bean);
                return;
            }
            begin(devId, firmwareList);
        });
    }

    private static void begin(String devId, List<? extends UpgradeInfoBean> firmwareList) {
        Upgrade upgrade = new Upgrade(devId);
        // The queue holds only pending firmware, in list order. Registering before next lets push
        // record the first status as last.
        upgrade.queue.addAll(pendingOf(firmwareList));
        UPGRADES.put(devId, upgrade);
        next(upgrade);
    }

    private static void next(Upgrade upgrade) {
        // Callers guarantee a non-empty queue: begin is reached only after pendingOf found
        // firmware, and onSuccess checks isEmpty first.
        upgrade.current = upgrade.queue.remove(0);
        int type = upgrade.current.getType();
        // Status 2 marks the firmware as upgrading in the cloud until success sets 0 or an end
        // sets 1.
        setCloudStatus(upgrade.devId, type, 2);
        push(upgrade.devId, status(upgrade.devId, DevUpgradeStatusEnum.UPGRADE_PREPARE, type));
        take(upgrade, 0, false);
    }

    private static void take(Upgrade upgrade, int fromPercent, boolean ignoreWarning) {
        String devId = upgrade.devId;
        int type = upgrade.current.getType();
        // The timer starts before the device is asked, so a device that never answers still times
        // out.
        watch(upgrade);
        DeviceOtaStandIn.get().start(devId, fromPercent, ignoreWarning, new DeviceOtaStandIn.Listener() {
            @Override
            public void onHotspot(Map<String, Object> hotspotInfo) {
                // Hotspot events and progress each restart the timer, so only silence of the full
                // timeout ends the upgrade.
                watch(upgrade);
                for (ThingOTAServiceImpl service : services(devId)) {
                    IBleApOtaListener listener = service.bleApListener;
                    if (listener != null) {
                        listener.onOtaStart();
                        listener.onOtaHotspotInfoReceived(hotspotInfo);
                    }
                }
            }

            @Override
            public void onProgress(int percent, int remainSeconds) {
                watch(upgrade);
                ThingDevUpgradeStatusBean bean = status(devId, DevUpgradeStatusEnum.UPGRADING, type);
                bean.setProgress(percent);
                bean.setRemainTime(remainSeconds);
                push(devId, bean);
            }

            @Override
            public void onWarning(int percent, String code, String message) {
                // A warning pauses without a timer, and the upgrade stays in UPGRADES, so new
                // starts are refused until the warning is answered.
                MAIN.removeCallbacks(upgrade.timeout);
                upgrade.pausedAt = percent;
                ThingDevUpgradeStatusBean bean = status(devId, DevUpgradeStatusEnum.FAILURE, type);
                bean.setErrorCode(code);
                bean.setErrorMsg(message);
                push(devId, bean);
            }

            @Override
            public void onSuccess() {
                // Each firmware's success updates its record, pushes SUCCESS at 100 and completes
                // BLE AP listeners; the upgrade then moves on to the next firmware or is removed.
                MAIN.removeCallbacks(upgrade.timeout);
                try {
                    JSONObject record = firmwareRecord(devId, type);
                    if (record != null) {
                        record.put("currentVersion", upgrade.current.getVersion());
                        record.put("upgradeStatus", 0);
                    }
                } catch (CloudException e) {
                    L.e(TAG, "new version of " + devId + " not kept: " + e.getCode());
                }
                ThingDevUpgradeStatusBean bean = status(devId, DevUpgradeStatusEnum.SUCCESS, type);
                bean.setProgress(100);
                push(devId, bean);
                completeBleAp(devId, true, null, null);
                if (upgrade.queue.isEmpty()) {
                    UPGRADES.remove(devId);
                } else {
                    next(upgrade);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                end(upgrade, DevUpgradeStatusEnum.FAILURE, code, message);
            }
        });
    }

    private static void watch(Upgrade upgrade) {
        MAIN.removeCallbacks(upgrade.timeout);
        // Example: a firmware timeout of 0 falls back to 300 s, so the timer fires after 300000
        // ms; a timeout of 120 gives 120000 ms.
        int timeout = upgrade.current.getTimeout() > 0 ? upgrade.current.getTimeout() : DEFAULT_TIMEOUT_S;
        MAIN.postDelayed(upgrade.timeout, timeout * 1000L);
    }

    private static void end(Upgrade upgrade, DevUpgradeStatusEnum status, String code, String message) {
        MAIN.removeCallbacks(upgrade.timeout);
        // Removed before the push, so the final status is not stored as last and
        // getUpgradeProgress answers TYPE_NONE afterwards.
        UPGRADES.remove(upgrade.devId);
        int type = upgrade.current.getType();
        // Status 1 shows the firmware as pending again, so it can be started anew.
        setCloudStatus(upgrade.devId, type, 1);
        ThingDevUpgradeStatusBean bean = status(upgrade.devId, status, type);
        bean.setErrorCode(code);
        bean.setErrorMsg(message);
        push(upgrade.devId, bean);
        completeBleAp(upgrade.devId, false, code, message);
    }

    private static void completeBleAp(String devId, boolean success, String code, String message) {
        for (ThingOTAServiceImpl service : services(devId)) {
            if (service.bleApListener != null) {
                service.bleApListener.onOtaComplete(success, code, message);
            }
        }
    }

    private static ThingDevUpgradeStatusBean status(String devId, DevUpgradeStatusEnum status, int type) {
        ThingDevUpgradeStatusBean bean = new ThingDevUpgradeStatusBean();
        bean.setDevId(devId);
        bean.setStatus(status);
        bean.setFirmwareType(type);
        return bean;
    }

    private static List<ThingOTAServiceImpl> services(String devId) {
        synchronized (SERVICES) {
            List<ThingOTAServiceImpl> list = SERVICES.get(devId);
            // Returns a copy taken under the lock, so callers may iterate while services are added
            // or destroyed.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private static void push(String devId, ThingDevUpgradeStatusBean bean) {
        // The status is kept for getUpgradeProgress only while an upgrade of the device is
        // registered.
        Upgrade upgrade = UPGRADES.get(devId);
        if (upgrade != null) {
            upgrade.last = bean;
        }
        for (ThingOTAServiceImpl service : services(devId)) {
            for (IDevOTAListener listener : service.otaListeners) {
                listener.firmwareUpgradeStatus(bean);
            }
        }
    }

    /**
     * Answer to a warning (code 5005) that paused the upgrade: go on from where it stopped, or
     * stop it.
     */
    @Override
    public void confirmWarningUpgradeTask(String devId, boolean isContinue) {
        // The parameter's devId is used, not this service's. The call is ignored unless that
        // device's upgrade is paused by a warning. Continuing resumes at the paused percent with
        // the warning ignored; stopping drops the upgrade and marks its firmware pending again.
        MAIN.post(() -> {
            Upgrade upgrade = UPGRADES.get(devId);
            if (upgrade == null || upgrade.pausedAt < 0) {
                return;
            }
            int from = upgrade.pausedAt;
            upgrade.pausedAt = -1;
            if (isContinue) {
                take(upgrade, from, true);
            } else {
                UPGRADES.remove(devId);
                setCloudStatus(devId, upgrade.current.getType(), 1);
            }
        });
    }

    @Override
    public void cancelFirmwareUpgrade(IResultCallback callback) {
        MAIN.post(() -> {
            // Removing first frees the device for a new start even before the device side is
            // cancelled.
            Upgrade upgrade = UPGRADES.remove(devId);
            if (upgrade == null) {
                if (callback != null) {
                    callback.onError("5016", "no upgrade runs on " + devId);
                }
                return;
            }
            MAIN.removeCallbacks(upgrade.timeout);
            DeviceOtaStandIn.get().cancel(devId);
            setCloudStatus(devId, upgrade.current.getType(), 1);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void getUpgradeProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback) {
        answer(callback, () -> {
            Upgrade upgrade = UPGRADES.get(devId);
            // With nothing running or nothing pushed yet, the answer has a null status and type
            // TYPE_NONE.
            if (upgrade == null || upgrade.last == null) {
                return status(devId, null, TYPE_NONE);
            }
            return upgrade.last;
        });
    }

    /**
     * An offline device can't take an upgrade (code "offline").
     */
    @Override
    public UpgradeInfoCheckResult preCheckDeviceCanBeUpgrade(List<? extends UpgradeInfoBean> firmwareList) {
        UpgradeInfoCheckResult result = new UpgradeInfoCheckResult();
        // This check is synchronous. Only a device that is known and explicitly offline fails it;
        // an unknown device or an unknown online state leaves the result as created.
        com.calverex.smart.sdk.bean.DeviceBean device =
                com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && Boolean.FALSE.equals(device.getIsOnline())) {
            result.setResult(false);
            result.setCode("offline");
        }
        return result;
    }

    @Override
    public void notifyOtaHotspotConnect(boolean connected, Throwable error) {
        L.i(TAG, "hotspot of " + devId + " joined: " + connected + (error == null ? "" : " " + error.getMessage()));
        DeviceOtaStandIn.get().hotspotConnected(devId, connected);
    }

    @Override
    public void onDestroy() {
        // The last service of a device removes its key. A running upgrade is not stopped; its
        // pushes just no longer reach this service.
        synchronized (SERVICES) {
            List<ThingOTAServiceImpl> list = SERVICES.get(devId);
            if (list != null) {
                list.remove(this);
                if (list.isEmpty()) {
                    SERVICES.remove(devId);
                }
            }
        }
        otaListeners.clear();
        bleApListener = null;
    }
}
