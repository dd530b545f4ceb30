/*
 * Keeps online low-power cameras of the current home pre-woken and pre-connected for a limited
 * time. On a home change or a return to the foreground it rebuilds a filtered device list and
 * connects each device; on background or logout it tears everything down. Each connectInner call
 * gets a session token, a single wake-up retry posted 10 s later if no result has arrived, and,
 * after a successful connect, a delayed task that closes the link unless preview or playback is
 * using it. Delayed work runs on a main-looper Handler and is tracked in per-device maps, so
 * closeAll can cancel it and late callbacks ignore themselves.
 */
package com.calverex.smart.camera.optimize.lowpower;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.HomeDataManagerUtil;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.optimize.SktCameraManager;
import com.calverex.smart.camera.optimize.api.IOptimizeTimeCallback;
import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.panelimpl.playback.DefaultIPlayBackPanelMicroServiceImpl;
import com.calverex.smart.camera.skt.api.ISktCamera;
import com.calverex.smart.camera.skt.api.ThingCameraStatus;
import com.calverex.smart.camera.skt.api.ThingCameraTaskCallback;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;
import com.calverex.smart.ipc.panel.api.playback.service.IPlayBackPanelMicroService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LowPowerOptimizeTime implements IOptimizeTimeCallback {
    private static final String TAG = "LowPowerOptimizeTime";
    /**
     * Zero means no home is tracked. onBackground and onLogout reset it, and onForeground acts
     * only when the id differs, so the next foreground rebuilds the list and reconnects unless the
     * current home id is also 0.
     */
    private long currentHomeId;
    /**
     * Read once in the constructor. When false, connectAll and the incremental add in
     * onHomeDevicesReady do nothing, and onLogout skips closeAll.
     */
    private boolean isTurnOnOptimize = false;

    private static final String KEY_DEV_ID = "devId";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_ABILITY_TYPE = "abilityType";
    private static final String KEY_IS_PRE_WAKE = "isPreWake";
    private static final String KEY_IS_PRE_CONNECT = "isPreConnect";
    private static final String KEY_LOW_POWER_TRACE_ID = "low_power_trace_id";
    private static final int LOW_POWER_AWAKE_SCENE = 0;
    private static final int ABILITY_TYPE_LOW_POWER = 1;
    private static final int ABILITY_TYPE_REMOTE_WAKEUP = 2;
    private static final int DEFAULT_MAX_P2P_SESSIONS = 3;
    private static final long WAKEUP_RETRY_DELAY_MS = 10_000L; // 唤醒 + 重试 总窗口：第一次唤醒后，若 10s 内无明确结果或无回调，则补一次唤醒重试
    private static final int CONNECT_STATUS_DOING = 1;
    private static final int CONNECT_STATUS_CONNECTED = 2;
    private static final String RETRY_REASON_NO_CALLBACK = "no_callback";

    /**
     * These start as defaults and stay that way if the config cannot be parsed: links close 10 s
     * after connecting, a device limit of 0 means no limit, and a device must offer at least 3 P2P
     * sessions.
     */
    private long connectDurationMs = WAKEUP_RETRY_DELAY_MS;
    private int connectDeviceMaxCount = 0;
    private int minP2PSession = DEFAULT_MAX_P2P_SESSIONS;

    private ISktCameraManager sktCameraManager;
    private LowPowerOptimizeAction action;
    /**
     * Delayed close task per devId; it is posted only after a successful connect, so an entry may
     * not be queued on the handler yet.
     */
    private final Map<String, Runnable> mConnectTasks = new ConcurrentHashMap<>();
    /**
     * Pending no-callback retry per devId; removed when it runs or is cancelled.
     */
    private final Map<String, Runnable> mWakeupRetryTasks = new ConcurrentHashMap<>();
    /**
     * devIds that already used their one retry; only closeAll clears this set.
     */
    private final Set<String> mWakeRetriedDevIds = ConcurrentHashMap.newKeySet();
    /**
     * Latest session token per devId. Callbacks from older connectInner calls compare against it
     * and return when it no longer matches or was cleared.
     */
    private final Map<String, Long> mConnectSessionIds = new ConcurrentHashMap<>();

    /**
     * Replaced on a home change, appended to by onHomeDevicesReady, and emptied by closeAll.
     */
    private List<DeviceBean> mLowPowerDeviceBeanList = new ArrayList<>();
    /**
     * Main-looper handler: foreground and background work is posted here, and the retry and close
     * timers run here.
     */
    private Handler connectHandler;

    public LowPowerOptimizeTime() {
        connectHandler = new Handler(Looper.getMainLooper());
        sktCameraManager = new SktCameraManager();
        isTurnOnOptimize = ThingConfigUtils.isNeedLowPowerPreConnectByNG();
        String configString = ThingConfigUtils.lowPowerPreConnectConfigByNG();

        // Any failure keeps the field defaults, including a null parse result, because the getter
        // call on it then throws inside the try.
        try {
            LowPowerPreConnectConfig config = JSON.parseObject(configString, LowPowerPreConnectConfig.class);
            // The config gives seconds; for example a connectDuration of 30 becomes 30000 ms.
            connectDurationMs = config.getConnectDuration() * 1000L;
            connectDeviceMaxCount = config.getConnectMaxCount();
            minP2PSession = config.getSessionMinCount();
        } catch (Exception e) {
            L.e("LowPowerOptimizeTime", "lowPowerPreConnectConfigByNG parse error" + e.getMessage());
        }

        L.i(TAG, "lowPower config=" + configString + ", isTurnOnOptimize=" + isTurnOnOptimize + ", connectDurationMs=" + connectDurationMs
        + ", connectDeviceMaxCount=" + connectDeviceMaxCount + ", minP2PSession=" + minP2PSession);
        action = new LowPowerOptimizeAction(sktCameraManager);
    }


    @Override
    public void onOpenPanel(String devId) {

    }

    @Override
    public void onClosePanel(String devId, boolean isCameraPanelOpened) {

    }

    @Override
    public void onBackground() {
        // Posting keeps this teardown ordered with onForeground work on the same looper.
        connectHandler.post(() -> {
            L.i(TAG, Thread.currentThread().getId() + ",onBackground" + ", homeId=" + currentHomeId);
            //当APP在后台时，停止预连接以及关闭指令
            closeAll();
            // Clearing the home id makes the next onForeground see a change and reconnect.
            currentHomeId = 0;
        });
    }

    @Override
    public void onForeground() {
        connectHandler.post(() -> {
            long newHomeId = FamilyManagerUtils.getCurrentHomeId();
            // Nothing happens when the home is unchanged; otherwise the old state is closed and
            // the list rebuilt from the new home.
            if (currentHomeId != newHomeId) {//家庭发生变化
                L.i(TAG, Thread.currentThread().getId() + ",onForeground, old=" + currentHomeId + ",new" + "=" + newHomeId);
                currentHomeId = newHomeId;
                //切换到前台时，也要再执行一遍优化
                closeAll();
                mLowPowerDeviceBeanList = filterIPCDeviceBeanListOfHome(currentHomeId);
                connectAll();
            }
        });
    }

    @Override
    public void onHomeDevicesReady() {
        // Unlike the foreground and background paths, this runs directly on the caller's thread,
        // not posted to connectHandler.
        long newhomeId = FamilyManagerUtils.getCurrentHomeId();
        L.i(TAG, Thread.currentThread().getName() + Thread.currentThread().getId() + ",onHomeDevicesReadyBefore, old=" + currentHomeId + ",new" + "=" + newhomeId);
        // For the same home, only devices not yet in the list are added and connected, one by one.
        // A different home resets everything as in onForeground.
        if (currentHomeId == newhomeId) {
            List<DeviceBean> deviceBeanList = filterIPCDeviceBeanListOfHome(currentHomeId);
            L.i(TAG, Thread.currentThread().getId() + ",onHomeDevicesReady, update devices");
            for (DeviceBean srcDeviceBean : deviceBeanList) {
                //判断列表是否已存在DeviceBean对象且devId相同
                boolean containsDevId = false;
                for (DeviceBean destDeviceBean : mLowPowerDeviceBeanList) {
                    if (TextUtils.equals(srcDeviceBean.devId, destDeviceBean.devId)) {
                        containsDevId = true;
                        break;
                    }
                }

                if (!containsDevId) {
                    int size = mLowPowerDeviceBeanList.size();
                    // These are returns, not continues: the first blocked device ends the whole
                    // loop, so later new devices are not added either.
                    if (!isOptimizerEffect()) {
                        L.i(TAG, Thread.currentThread().getId() + ",onHomeDevicesReady, not support optimize");
                        return;
                    } else if (connectDeviceMaxCount != 0 && size >= connectDeviceMaxCount) {
                        L.i(TAG, Thread.currentThread().getId() + ",onHomeDevicesReady, not support optimize");
                        return;
                    }
                    L.i(TAG, Thread.currentThread().getId() + ",onHomeDevicesReady, add device," + srcDeviceBean.getName() + "," + srcDeviceBean.devId);
                    mLowPowerDeviceBeanList.add(srcDeviceBean);
                    connectInner(srcDeviceBean);
                }
            }
        } else {
            L.i(TAG, Thread.currentThread().getName() + "" + ",onHomeDevicesReady, old=" + currentHomeId + ",new" + "=" + newhomeId);
            currentHomeId = newhomeId;
            //家庭发生变化时，也要再执行一遍优化
            closeAll();
            mLowPowerDeviceBeanList = filterIPCDeviceBeanListOfHome(currentHomeId);
            connectAll();
        }
    }

    @Override
    public void onLogout() {
        L.i(TAG, Thread.currentThread().getId() + ",onLogout");
        //当退出账号时，需要关闭连接以及退出定时器
        if (this.isTurnOnOptimize) {
            closeAll();
        }
        currentHomeId = 0;
    }

    @Override
    public void onDeviceRemoved(String devId) {
        // Only the action's connection is closed here; the device list, task maps and session
        // token are left as they are.
        action.closeConnect(devId);
    }

    private boolean isOptimizerEffect() {
        return isTurnOnOptimize;
    }

    /**
     * Connects every device in mLowPowerDeviceBeanList, which callers must rebuild first.
     */
    private void connectAll() {
        if (!isOptimizerEffect()) {
            L.i(TAG, Thread.currentThread().getId() + ",connectAll leave, not support optimize");
            return;
        }

        int size = mLowPowerDeviceBeanList.size();
        L.i(TAG, Thread.currentThread().getId() + ",connectAll enter, getDeviceNumOfHome, " + "size=" + size + ", isTurnOnOptimize=" + isTurnOnOptimize);
        if ((!isOptimizerEffect()) || size == 0) {
            L.i(TAG, Thread.currentThread().getId() + ",connectAll leave, not support optimize");
            return;
        }

        // Unlike the incremental path, exceeding the limit connects none of the devices: with a
        // limit of 3 and 4 eligible devices, nothing is connected.
        if (connectDeviceMaxCount != 0 && size > connectDeviceMaxCount) {
            L.i(TAG, Thread.currentThread().getId() + ",connectAll leave, not support optimize");
            return;
        }

        for (DeviceBean deviceBean : mLowPowerDeviceBeanList) {
            connectInner(deviceBean);
        }

        L.i(TAG, "connectAll leave");
    }

    /**
     * A CONNECT status of 1 (in progress) or 2 (connected) means a retry wake-up is not needed.
     */
    private boolean isConnectInProgress(String devId) {
        ISktCamera sktCamera = sktCameraManager.get(devId);
        if (sktCamera == null) {
            return false;
        }
        Object status = sktCamera.getCameraStatus(ThingCameraStatus.CONNECT);
        return status != null && (status.equals(CONNECT_STATUS_DOING) || status.equals(CONNECT_STATUS_CONNECTED));
    }

    private void cancelWakeupRetryTask(String devId) {
        Runnable task = mWakeupRetryTasks.remove(devId);
        if (task != null) {
            connectHandler.removeCallbacks(task);
        }
    }

    /**
     * Sends one extra wake-up, skipping it when the connect already succeeded. The pending retry
     * timer is cancelled first so it cannot fire again.
     */
    private void tryRetryWakeup(DeviceBean deviceBean, Map<String, Object> preConnectParams, AtomicBoolean connectSuccess, String reason) {
        if (deviceBean == null || connectSuccess.get()) {
            return;
        }

        String devId = deviceBean.getDevId();
        // 每个设备只补发一次唤醒请求
        if (!mWakeRetriedDevIds.add(devId)) {
            return;
        }

        cancelWakeupRetryTask(devId);
        L.i(TAG, "retry wakeup within 10s window, reason=" + reason + ", devId=" + devId);
        wakeupLowPowerDevice(deviceBean, preConnectParams);
    }

    // 发起一次低功耗设备唤醒请求，尝试把低功耗摄像头从休眠中拉醒
    private void wakeupLowPowerDevice(DeviceBean deviceBean, Map<String, Object> preConnectParams) {
        // In this class it is called only from the retry path; the first wake-up request goes
        // through action.connect with the isPreWake flag.
        if (deviceBean == null || !hasLowPowerAbility(deviceBean)) {
            return;
        }

        Map<String, Object> eventDataMap = new HashMap<>();
        eventDataMap.put(KEY_DEV_ID, deviceBean.getDevId());
        eventDataMap.put(KEY_PRODUCT_ID, deviceBean.getProductId());
        // The pre-connect params are merged after devId and productId, and abilityType is written
        // last, so abilityType always reflects the device. It is 1 for native low-power wake-up
        // and 2 for the remote_wakeup config meta.
        if (preConnectParams != null) {
            eventDataMap.putAll(preConnectParams);
        }
        if (deviceBean.isSupportLowPowerWakeUp()) {
            eventDataMap.put(KEY_ABILITY_TYPE, ABILITY_TYPE_LOW_POWER);
        } else {
            eventDataMap.put(KEY_ABILITY_TYPE, ABILITY_TYPE_REMOTE_WAKEUP);
        }
        L.i(TAG, "wakeupLowPowerDevice, devId=" + deviceBean.getDevId() + ",eventDataMap=" + eventDataMap);
        // Success and error are only logged; neither outcome changes any state or the retry
        // bookkeeping.
        ThingOSDevice.getDeviceOperator()
            .lowPowerDeviceAwake(deviceBean.getDevId(), LOW_POWER_AWAKE_SCENE, eventDataMap,
                new IThingResultCallback<LowPowerAwakeRsp>() {
                    @Override
                    public void onSuccess(LowPowerAwakeRsp lowPowerAwakeRsp) {
                        L.i(TAG, "wakeupLowPowerDevice success, devId=" + deviceBean.getDevId() + ",responseType=" + lowPowerAwakeRsp.getResponseType());
                    }
                    @Override
                    public void onError(String code, String error) {
                        L.e(TAG, "wakeupLowPowerDevice error, devId=" + deviceBean.getDevId() + ",err=" + code + error);
                    }
                });
    }

    /**
     * Starts one pre-connect attempt for a device and sets up its timers. Calling it again for the
     * same device replaces the session token, so callbacks and retries from the earlier call
     * become no-ops.
     */
    private void connectInner(DeviceBean deviceBean) {
        // Drops any retry left over from an earlier attempt before the session token changes.
        cancelWakeupRetryTask(deviceBean.getDevId());
        // nanoTime serves only as a per-call token, compared for equality with the stored value.
        long sessionId = System.nanoTime();
        mConnectSessionIds.put(deviceBean.getDevId(), sessionId);
        // Close task, run connectDurationMs after a successful connect.
        Runnable task = () -> {
            // 1.判断是否连接成功，Preview状态是否为打开预览状态，若是，则不关闭连接
            ISktCamera sktCamera = sktCameraManager.get(deviceBean.getDevId());
            if (sktCamera == null) {
                L.i(TAG, "connectTask, sktCamera is null, devId=" + deviceBean.getDevId());
                mConnectTasks.remove(deviceBean.getDevId());
                return;
            }
            Object status = sktCamera.getCameraStatus(ThingCameraStatus.PREVIEW);
            boolean isInPlayback = MicroServiceHelper.create(AbsPlayBackPanelMicroService.class)
                    .setDefaultServiceImpl(DefaultIPlayBackPanelMicroServiceImpl.class)
                    .getService(IPlayBackPanelMicroService.class)
                    .isInPlayback(deviceBean.getDevId())
                    .getResult();
            // The link is kept while preview is in progress or open, or while playback is using
            // it. In that case the map entry stays, so closeAll can still cancel it.
            if ((status != null && (status.equals(CONNECT_STATUS_DOING) || status.equals(CONNECT_STATUS_CONNECTED))) || isInPlayback) {
                L.i(TAG, Thread.currentThread().getId() + ",connectTask," + deviceBean.getName() + ",devId=" + deviceBean.getDevId() + ",preview status:" + (status == null ? "null" : status.toString()) + " isInPlayback=" + isInPlayback +",not close");
                return;
            }
            L.i(TAG, Thread.currentThread().getId() + ",connectTask, " + deviceBean.getName() + ",devId=" + deviceBean.getDevId() + ",timeout close connect");
            action.closeConnect(deviceBean.getDevId());
            mConnectTasks.remove(deviceBean.getDevId());
        };
        // The same map is sent with connect and reused by the retry wake-up, so both carry the
        // same trace id.
        Map<String, Object> preConnectParams = new HashMap<>();
        preConnectParams.put(KEY_IS_PRE_WAKE, true);
        preConnectParams.put(KEY_IS_PRE_CONNECT, true);
        String info = SharedPreferencesUtil.getConfigInFoByDevice(deviceBean.getDevId());
        if (!TextUtils.isEmpty(info)) {
            try {
                CameraInfoBean cameraInfoBean = JSON.parseObject(info, CameraInfoBean.class);
                if (cameraInfoBean != null && !TextUtils.isEmpty(cameraInfoBean.getSessionTid())) {
                    // The trace id is the cached camera session tid plus the current millis, for
                    // example a tid of "abc" gives "abc_" followed by the millis. A missing tid or
                    // a parse failure sends no trace id.
                    preConnectParams.put(KEY_LOW_POWER_TRACE_ID, cameraInfoBean.getSessionTid() + "_" + System.currentTimeMillis());
                }
            } catch (Exception e) {
                L.e(TAG, "parse low_power_trace_id error, devId=" + deviceBean.getDevId());
            }
        }
        // Shared by the callback and the retry runnable: connectFinish marks any result, and
        // connectSuccess marks return code 0.
        AtomicBoolean connectSuccess = new AtomicBoolean(false);
        AtomicBoolean connectFinish = new AtomicBoolean(false);
        // Fires WAKEUP_RETRY_DELAY_MS after connect. It retries only when this session is still
        // current, no result has arrived and the camera is not already connecting or connected.
        Runnable wakeupRetryTask = () -> {
            mWakeupRetryTasks.remove(deviceBean.getDevId());
            Long currentSessionId = mConnectSessionIds.get(deviceBean.getDevId());
            // The Long is unboxed before the comparison, so token values are compared, not object
            // identity.
            if (currentSessionId == null || currentSessionId != sessionId) {
                return;
            }
            if (connectSuccess.get() || connectFinish.get() || isConnectInProgress(deviceBean.getDevId())) {
                return;
            }
            tryRetryWakeup(deviceBean, preConnectParams, connectSuccess, RETRY_REASON_NO_CALLBACK);
        };

        // Ignores results from superseded or closed sessions; closeAll clears the tokens, so late
        // results after a teardown are dropped.
        ThingCameraTaskCallback callback = new ThingCameraTaskCallback() {
            @Override
            public void onFinish(int returnCode, Object data) {
                Long currentSessionId = mConnectSessionIds.get(deviceBean.getDevId());
                if (currentSessionId == null || currentSessionId != sessionId) {
                    return;
                }
                connectFinish.set(true);
                L.i(TAG, Thread.currentThread().getId() + ",connectTask, " + deviceBean.getName() + ",devId=" + deviceBean.getDevId() + ",onFinish,code=" + returnCode);
                // Any result cancels the retry. Only success schedules the close task; a failure
                // leaves nothing scheduled for this device.
                if (returnCode == 0) {
                    //链接成功 一段时间后关闭
                    connectSuccess.set(true);
                    cancelWakeupRetryTask(deviceBean.getDevId());
                    connectHandler.postDelayed(task, connectDurationMs);
                } else {
                    cancelWakeupRetryTask(deviceBean.getDevId());
                }
            }
        };
        // The retry is posted and the maps filled after connect is called. If onFinish runs first,
        // the cancel finds nothing, but the retry still returns on connectFinish when it fires.
        action.connect(deviceBean.getDevId(), preConnectParams, callback);
        connectHandler.postDelayed(wakeupRetryTask, WAKEUP_RETRY_DELAY_MS);
        mWakeupRetryTasks.put(deviceBean.getDevId(), wakeupRetryTask);
        mConnectTasks.put(deviceBean.getDevId(), task);
    }

    /**
     * Removes each task from the handler queue before clearing the map; removing a task that was
     * never posted has no effect.
     */
    private void removeAndClearTasks(Map<String, Runnable> tasks) {
        for (Runnable task : tasks.values()) {
            connectHandler.removeCallbacks(task);
        }
        tasks.clear();
    }

    /**
     * Cancels timers, drops session tokens, closes links, then clears the device list and retry
     * set, which leaves a clean state for the next connectAll.
     */
    private void closeAll() {
        L.i(TAG, Thread.currentThread().getId() + ",closeAll");
        //移除尚未执行的延时任务
        removeAndClearTasks(mConnectTasks);
        removeAndClearTasks(mWakeupRetryTasks);
        // With no token, the retry runnables and connect callbacks already in flight return
        // without acting.
        mConnectSessionIds.clear();

        if (!mLowPowerDeviceBeanList.isEmpty()) {
            for (DeviceBean deviceBean : mLowPowerDeviceBeanList) {
                if (deviceBean == null)
                    continue;
                // Devices currently playing in the floating window keep their connection; only the
                // others are closed.
                AbsCameraFloatWindowService floatWindowService =
                        ((AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName()));
                if (floatWindowService != null && floatWindowService.isPlayInFloatWindow(deviceBean.getDevId())) {
                    L.i(TAG, "closeAll, isPlayInFloatWindow devId=" + deviceBean.getDevId());
                    continue;
                }
                action.closeConnect(deviceBean.getDevId());
            }
        }
        // The list is cleared even for devices skipped above, so they are no longer tracked.
        mLowPowerDeviceBeanList.clear();
        mWakeRetriedDevIds.clear();

        L.i(TAG, "closeAll leave");
    }

    /**
     * True only when the home exists and its device list is non-null and empty; a missing manager,
     * home or list gives false.
     */
    private boolean deviceBeanListOfHomeIsEmpty(long homeId) {
        IThingHomeDataManager homeDataManager = HomeDataManagerUtil.getDataInstance();
        if (homeDataManager != null) {
            HomeBean homeBean = homeDataManager.getHomeBean(homeId);
            if (homeBean != null) {
                List<DeviceBean> deviceList = homeBean.getDeviceList();
                if (deviceList != null && deviceList.isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns an empty list when the data manager, the home or its device list is missing;
     * otherwise it keeps only the devices that pass isSupportOptimizeForLowPowerDevice.
     */
    private List<DeviceBean> filterIPCDeviceBeanListOfHome(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        IThingHomeDataManager homeDataManager = HomeDataManagerUtil.getDataInstance();
        if (homeDataManager != null) {
            HomeBean homeBean = homeDataManager.getHomeBean(homeId);
            if (homeBean != null) {
                List<DeviceBean> deviceList = homeBean.getDeviceList();
                if (deviceList != null) {
                    for (DeviceBean deviceBean : deviceList) {
                        if (isSupportOptimizeForLowPowerDevice(deviceBean)) {
                            list.add(deviceBean);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Checks run in order and the first failing one excludes the device. A device qualifies only
     * if it is enabled per device, is not filtered, is online, is an IPC, is not virtual, has a
     * low-power ability, is not private, has the product opt-out bit clear, and has enough P2P
     * sessions.
     */
    private boolean isSupportOptimizeForLowPowerDevice(DeviceBean deviceBean) {
        // A per-device preference keyed by devId; it defaults to true, so devices never set are
        // allowed.
        if (!new SharedPreferencesUtil(AppUtils.getContext(),
                deviceBean.devId).getBooleanValue(deviceBean.devId, true)) {
            return false;
        }

        if (deviceFilter(deviceBean)) {
            return false;
        }

        if (!deviceBean.getIsOnline()) {
            return false;
        }

        if (!ThingIPCSdk.getCameraInstance().isIPCDevice(deviceBean.devId)) {
            return false;
        }

        if (deviceBean.isVirtual()) {
            return false;
        }

        if (!hasLowPowerAbility(deviceBean)) {
            L.i(TAG, "OptimizeForLowPowerDevice,has no LowPowerAbility," + deviceBean.getName() + "," + deviceBean.getDevId());
            return false;
        }

        // A basic_private value of true excludes the device; a missing or false value lets it
        // pass.
        if (Boolean.TRUE.equals(DpStaticHelper.getCurrentValue(deviceBean.getDevId(), "basic_private", Boolean.class))) {
            L.i(TAG, "OptimizeForLowPowerDevice,device sleep," + deviceBean.getName() + "," + deviceBean.getDevId());
            return false;
        }

        if (isClosetLowPowerOptimize(deviceBean)) {
            L.i(TAG, "OptimizeForLowPowerDevice, device, product close LowPowerOptimize," + deviceBean.getName());
            return false;
        }

        // For example, with the default minimum of 3, a device reporting 2 sessions is excluded. A
        // missing camera SDK or config returns 0 and is excluded whenever the minimum is above 0.
        int maxP2PSessionCount = getMaxP2pSessionCount(deviceBean) ;
        if (maxP2PSessionCount  < minP2PSession) {
            L.i(TAG, "OptimizeForLowPowerDevice, max p2p session < minP2PSession," + deviceBean.getName());
            return false;
        }

        L.i(TAG, "OptimizeForLowPowerDevice,support," + deviceBean.getName() + "," + deviceBean.getDevId());
        return true;
    }

    private boolean hasLowPowerAbility(DeviceBean deviceBean) {
        boolean isLowPowerWakeUp = deviceBean.isSupportLowPowerWakeUp();
        Map<String, Object> configMetas = (deviceBean.getProductRefBean() != null)
                ? deviceBean.getProductRefBean().getConfigMetas()
                : null;
        // Only the presence of the remote_wakeup key counts; its value is not read.
        boolean isSupportRemoteWakeup = configMetas != null && configMetas.containsKey("remote_wakeup");
        L.i(TAG, "hasLowPowerAbility,isSupportLowPowerWakeUp=" + isLowPowerWakeUp + ",isSupportRemoteWakeup=" + isSupportRemoteWakeup);
        return (isLowPowerWakeUp || isSupportRemoteWakeup);
    }

    /*
     * 设备过滤
     * */
    private static boolean deviceFilter(DeviceBean deviceBean) {
        //子设备类型，过滤红外子设备
        if (deviceBean.isInfraredSubDev()) {
            // A sub-device is kept only if its gateway's product allows showing it in the list.
            // Even then it still goes through the devId versus communicationId check below.
            boolean isInfraredSubDevDisplayInList = isSubDevAttrSupportShow(deviceBean);
            if (!isInfraredSubDevDisplayInList) {
                return true;
            }
        }
        // Any device whose communicationId differs from its own devId is filtered out.
        return !(deviceBean.getDevId().equals(deviceBean.getCommunicationId()));
    }

    /**
     * True when the product category is "sp" and the parent id is non-empty.
     */
    private static boolean isIPCSubDevice(DeviceBean deviceBean) {
        return (TextUtils.equals(deviceBean.getProductBean().getCategory(), "sp") && !TextUtils.isEmpty(deviceBean.getParentId()));
    }

    /**
     * Returns the gateway product's display flag. It returns false when the device is not a
     * sub-device or the gateway or its product cannot be found.
     */
    private static boolean isSubDevAttrSupportShow(DeviceBean deviceBean) {
        if (CameraConstant.isSubDevice(deviceBean)) {
            DeviceBean gwDeviceBean = PluginManager.service(IThingDevicePlugin.class).getDataInstance().getDeviceBean(deviceBean.getParentDevId());
            if (gwDeviceBean != null) {
                ProductBean productBean = gwDeviceBean.getProductBean();
                if (productBean != null) {
                    return productBean.isInfraredSubDevDisplayInList();
                }
            }
        }
        return false;
    }

    /**
     * device, product close LowPowerOptimize
     */
    public boolean isClosetLowPowerOptimize(DeviceBean deviceBean) {
        // Tests bit 47 of the device attribute (0x800000000000 is 2^47); if the bit is set, the
        // device is excluded from optimization.
        boolean isClosetLowPowerOptimize =
                (
                        deviceBean.getAttribute() & 0x800000000000L
                ) != 0;
        return isClosetLowPowerOptimize;
    }

    /**
     * Returns the parsed max_p2p_sessions value. It returns 3 when parsing fails or no config is
     * cached yet, and 0 when the camera SDK or its config object is unavailable.
     */
    private int getMaxP2pSessionCount(DeviceBean deviceBean) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            ICameraConfigInfo configInfo = cameraInstance.getCameraConfig(deviceBean.devId);
            if (configInfo != null) {
                String jsonStr = configInfo.getRawDataJsonStr();
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        CameraInfoBean cameraInfoBean = JSON.parseObject(jsonStr, CameraInfoBean.class);
                        String skill = cameraInfoBean.getSkill();
                        // The skill field is itself a JSON string. A null skill, bad JSON or a
                        // missing key throws and falls back to 3; for example, a skill of
                        // {"max_p2p_sessions":4} yields 4.
                        JSONObject jsonObject = new JSONObject(skill);
                        int maxP2pSession = jsonObject.getInt("max_p2p_sessions");
                        L.i(TAG, deviceBean.getName() + ",devId=" + deviceBean.devId + ",max_p2p_sessions=" + maxP2pSession);
                        return maxP2pSession;
                    } catch (Exception e) {
                        L.e(TAG, "processCameraInfoBean error," + deviceBean.getName() + ",devId=" + deviceBean.devId + ",err msg=" + e.toString());
                        return DEFAULT_MAX_P2P_SESSIONS;
                    }
                } else {
                    // Requests the config without waiting and ignores the result. This call still
                    // answers with the default, and later checks can read the cache once it is
                    // filled.
                    configInfo.queryCameraConfig(deviceBean.devId, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                        }
                    });
                    L.i(TAG, deviceBean.getName() + ",devId=" + deviceBean.devId + ",has not config cache");
                    return DEFAULT_MAX_P2P_SESSIONS;
                }
            }
        }
        // Reached only when the SDK instance or its config object is null.
        return 0;
    }
}
