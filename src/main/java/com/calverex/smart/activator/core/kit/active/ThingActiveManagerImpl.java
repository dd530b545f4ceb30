/*
 * Keeps one DeviceActivationRun per device uniqueId in runs, and each device's name in names.
 * startActive stores the builder and listener, then starts either the whole batch or the builder's
 * single uuid. Every run takes the builder's mode, token, Wi-Fi network and timeout. A run removes
 * itself from runs when its result comes, so finishIfLast sees an empty map only after the last
 * one. The Wi-Fi list requests do not touch runs; each arms its own timeout, keyed by a fresh
 * token object.
 */
package com.calverex.smart.activator.core.kit.active;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder;
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener;
import com.calverex.smart.activator.core.kit.listener.IThingPlugPlayListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.BleRadioStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Core-kit activation manager. BLE_WIFI and MULT_MODE carry the builder's Wi-Fi network to the
 * device; the other modes pair over Bluetooth only. The builder's timeout is in seconds, the
 * Wi-Fi list request's in milliseconds. One run may hold several devices (a batch: the builder's
 * meshSearchBeans, and those that resumeActive adds); a batch listener hears onFinish after the
 * last device's result.
 */
public class ThingActiveManagerImpl implements IThingActiveManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A key in runs means that device's run has had no result yet; resumeActive relies on this to
     * skip devices already running.
     */
    private final Map<String, DeviceActivationRun> runs = new LinkedHashMap<>();
    /**
     * Kept so stop can put the device's name into its MANUAL_CANCEL error bean.
     */
    private final Map<String, String> names = new LinkedHashMap<>();
    private ThingDeviceActiveBuilder builder;
    private IThingDeviceActiveListener listener;

    @Override
    public void startActive(ThingDeviceActiveBuilder builder) {
        this.builder = builder;
        listener = builder.getListener();
        // A non-empty batch takes over; the builder's own uuid is then not used.
        List<ThingActivatorScanDeviceBean> batch = builder.getMeshSearchBeans();
        if (batch != null && !batch.isEmpty()) {
            for (ThingActivatorScanDeviceBean bean : batch) {
                startRun(bean.getUniqueId(), bean.getName());
            }
            return;
        }
        ThingActivatorScanDeviceBean scanBean = builder.getActivatorScanDeviceBean();
        // Single-device path: the name comes from the scan bean when there is one, else it is
        // null.
        startRun(builder.getUuid(), scanBean != null ? scanBean.getName() : null);
    }

    private void startRun(String runUuid, String runName) {
        ThingDeviceActiveModeEnum mode = builder.getActiveModel();
        boolean withWifi = mode == ThingDeviceActiveModeEnum.BLE_WIFI || mode == ThingDeviceActiveModeEnum.MULT_MODE;
        // Captured per run, so each run's results reach the listener it was started with, even if
        // a later startActive replaces the field.
        IThingDeviceActiveListener activeListener = listener;
        names.put(runUuid, runName);
        DeviceActivationRun run = new DeviceActivationRun(runUuid, mode.name(), withWifi, builder.getToken(), builder.getSsid(),
                builder.getPassword(), builder.getTimeOut() * 1000L, new DeviceActivationRun.Result() {
            @Override
            public void onFound(String foundUuid) {
                if (activeListener != null) {
                    activeListener.onFind(foundUuid);
                }
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // Removed before reporting, so finishIfLast already sees the map without this
                // device.
                runs.remove(runUuid);
                if (activeListener != null) {
                    // onBind with the device id comes before onActiveSuccess.
                    activeListener.onBind(deviceBean.getDevId());
                    activeListener.onActiveSuccess(deviceBean);
                }
                finishIfLast(activeListener);
            }

            @Override
            public void onError(ThingDeviceActiveErrorCode code, String message) {
                runs.remove(runUuid);
                if (activeListener != null) {
                    ThingDeviceActiveErrorBean errorBean = new ThingDeviceActiveErrorBean(runUuid, runName, code.getErrorCode(), message);
                    errorBean.setMode(mode);
                    // Only these four codes mark the error as retryable; any other code leaves
                    // canRetry false.
                    errorBean.setCanRetry(code == ThingDeviceActiveErrorCode.TIMEOUT
                            || code == ThingDeviceActiveErrorCode.DEVICE_NOT_FOUND
                            || code == ThingDeviceActiveErrorCode.WIFI_NOT_FOUND
                            || code == ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR);
                    activeListener.onActiveError(errorBean);
                }
                finishIfLast(activeListener);
            }
        });
        // Put before start, so a result that comes during start removes the entry instead of
        // leaving a finished run in the map.
        runs.put(runUuid, run);
        run.start();
    }

    private void finishIfLast(IThingDeviceActiveListener activeListener) {
        // Only mesh listeners hear onFinish, and only once runs is empty. In a batch of three, it
        // comes right after the third device's result.
        if (runs.isEmpty() && activeListener instanceof IThingMeshDeviceActiveListener) {
            ((IThingMeshDeviceActiveListener) activeListener).onFinish();
        }
    }

    /**
     * Stops every running activation of this manager; its listener hears MANUAL_CANCEL for each
     * at once.
     */
    @Override
    public void stopActive() {
        // Iterates over a copy of the keys because stop removes entries from runs, which would
        // break a live iteration of the key set.
        for (String uuid : new ArrayList<>(runs.keySet())) {
            stop(uuid);
        }
    }

    @Override
    public void stop(String uid) {
        DeviceActivationRun run = runs.remove(uid);
        // cancel returns false for a run that already ended, so a finished device gets no
        // MANUAL_CANCEL. This path uses the listener field, not the one captured for the run.
        if (run != null && run.cancel() && listener != null) {
            ThingDeviceActiveErrorCode code = ThingDeviceActiveErrorCode.MANUAL_CANCEL;
            listener.onActiveError(new ThingDeviceActiveErrorBean(uid, names.get(uid), code.getErrorCode(), code.getErrorMsg()));
            finishIfLast(listener);
        }
    }

    /**
     * Starts the given devices that this run does not hold yet; nothing before a startActive.
     */
    @Override
    public void resumeActive(ThingResumeActiveBuilder resumeBuilder) {
        // Before the first startActive there are no settings to share, so nothing starts.
        if (builder == null || resumeBuilder.getMeshSearchBeans() == null) {
            return;
        }
        for (ThingActivatorScanDeviceBean bean : resumeBuilder.getMeshSearchBeans()) {
            // Devices still running are skipped; devices whose run already ended are gone from
            // runs and start again.
            if (!runs.containsKey(bean.getUniqueId())) {
                startRun(bean.getUniqueId(), bean.getName());
            }
        }
    }

    @Override
    public void requestWifiList(WifiInfoRequestBean requestBean, IResultResponse<List<ThingActiveWifiInfoBean>> response) {
        // A fresh object per request, so removing its callbacks clears only this request's
        // timeout. The one-slot array lets the timeout lambda read the handle that is assigned
        // after the lambda is built.
        Object token = new Object();
        Object[] radioHandle = new Object[1];
        handler.postDelayed(() -> {
            BleRadioStandIn.get().cancel(radioHandle[0]);
            ThingDeviceActiveErrorCode code = ThingDeviceActiveErrorCode.TIMEOUT;
            response.onError(code.getErrorCode(), "Wi-Fi list: " + code.getErrorMsg());
        }, token, requestBean.getTimeout());
        try {
            radioHandle[0] = BleRadioStandIn.get().requestWifiList(requestBean.getUuid(), requestBean.getModeEnum().name(),
                    requestBean.getSize(), new BleRadioStandIn.WifiListListener() {
                        @Override
                        public void onWifiList(List<DeviceStandIn.Network> networks) {
                            // Clears the pending timeout before passing the networks on.
                            handler.removeCallbacksAndMessages(token);
                            response.onSuccess(toWifiInfo(networks));
                        }

                        @Override
                        public void onError(DeviceStandIn.Failure failure, String message) {
                            handler.removeCallbacksAndMessages(token);
                            response.onError(ThingDeviceActiveErrorCode.valueOf(failure.name()).getErrorCode(), message);
                        }
                    });
        } catch (IllegalStateException e) {
            // Clears the timeout, then posts the error so the response is called on the main
            // thread after this method returns.
            handler.removeCallbacksAndMessages(token);
            handler.post(() -> response.onError(ThingDeviceActiveErrorCode.DEVICE_NOT_FOUND.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * The device binds to the token's home over Bluetooth (no Wi-Fi yet) within the request's
     * timeout, then answers its Wi-Fi list over the same link. When it can't be bound the plug-play
     * listener hears the reason and the plain Wi-Fi list request follows.
     */
    @Override
    public void requestWifiListWithPlugPlay(WifiInfoRequestBean requestBean, IThingPlugPlayListener plugPlayListener,
                                            IResultResponse<List<ThingActiveWifiInfoBean>> response) {
        String mode = requestBean.getModeEnum().name();
        DeviceStandIn.Device device;
        try {
            // The device is looked up now for the Wi-Fi list read after binding. An unreachable
            // device leaves target null, and the run still starts and reports its own failure.
            device = DeviceStandIn.get().inReach(requestBean.getUuid());
        } catch (IllegalStateException e) {
            device = null;
        }
        DeviceStandIn.Device target = device;
        // Binding only: withWifi is false and no network is given. The request's timeout goes in
        // as milliseconds, with no scaling by 1000.
        DeviceActivationRun run = new DeviceActivationRun(requestBean.getUuid(), mode, false, requestBean.getToken(),
                null, null, requestBean.getTimeout(), new DeviceActivationRun.Result() {
            @Override
            public void onFound(String uuid) {
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // Success is reported with code 0 and an empty message.
                plugPlayListener.onPlugPlayDeviceReceived(deviceBean, 0, "", null);
                try {
                    // The list is read from the device found before binding; its failure is mapped
                    // to an error code by constant name.
                    response.onSuccess(toWifiInfo(DeviceStandIn.get().wifiList(target, mode, requestBean.getSize())));
                } catch (DeviceStandIn.DeviceException e) {
                    response.onError(ThingDeviceActiveErrorCode.valueOf(e.getFailure().name()).getErrorCode(), e.getMessage());
                }
            }

            @Override
            public void onError(ThingDeviceActiveErrorCode code, String message) {
                plugPlayListener.onPlugPlayDeviceReceived(null, code.getIntCode(), message, null);
                // After a failed bind, the same request falls back to the plain Wi-Fi list, which
                // arms a new full timeout.
                requestWifiList(requestBean, response);
            }
        });
        run.start();
    }

    /**
     * Keeps the devices' order of networks.
     */
    private static List<ThingActiveWifiInfoBean> toWifiInfo(List<DeviceStandIn.Network> networks) {
        List<ThingActiveWifiInfoBean> result = new ArrayList<>();
        for (DeviceStandIn.Network network : networks) {
            result.add(new ThingActiveWifiInfoBean(network.ssid, network.rssi, network.sec));
        }
        return result;
    }
}
