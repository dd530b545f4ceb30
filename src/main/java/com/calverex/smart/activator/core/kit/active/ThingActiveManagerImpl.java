package com.calverex.smart.activator.core.kit.active;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.BleRadioStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Core-kit activation manager. BLE_WIFI and MULT_MODE carry the builder's Wi-Fi network to the
 * device; the other modes pair over Bluetooth only. The builder's timeout is in seconds, the
 * Wi-Fi list request's in milliseconds.
 */
public class ThingActiveManagerImpl implements IThingActiveManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceActivationRun run;
    private IThingDeviceActiveListener listener;
    private String uuid;
    private String name;

    @Override
    public void startActive(ThingDeviceActiveBuilder builder) {
        ThingDeviceActiveModeEnum mode = builder.getActiveModel();
        boolean withWifi = mode == ThingDeviceActiveModeEnum.BLE_WIFI || mode == ThingDeviceActiveModeEnum.MULT_MODE;
        IThingDeviceActiveListener activeListener = builder.getListener();
        ThingActivatorScanDeviceBean scanBean = builder.getActivatorScanDeviceBean();
        listener = activeListener;
        uuid = builder.getUuid();
        name = scanBean != null ? scanBean.getName() : null;
        String runUuid = uuid;
        String runName = name;
        run = new DeviceActivationRun(runUuid, mode.name(), withWifi, builder.getToken(), builder.getSsid(),
                builder.getPassword(), builder.getTimeOut() * 1000L, new DeviceActivationRun.Result() {
            @Override
            public void onFound(String foundUuid) {
                if (activeListener != null) {
                    activeListener.onFind(foundUuid);
                }
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (activeListener != null) {
                    activeListener.onBind(deviceBean.getDevId());
                    activeListener.onActiveSuccess(deviceBean);
                }
            }

            @Override
            public void onError(ThingDeviceActiveErrorCode code, String message) {
                if (activeListener != null) {
                    activeListener.onActiveError(new ThingDeviceActiveErrorBean(runUuid, runName, code.getErrorCode(), message));
                }
            }
        });
        run.start();
    }

    /**
     * Stops a running activation; its listener hears MANUAL_CANCEL at once.
     */
    @Override
    public void stopActive() {
        if (run != null && run.cancel() && listener != null) {
            ThingDeviceActiveErrorCode code = ThingDeviceActiveErrorCode.MANUAL_CANCEL;
            listener.onActiveError(new ThingDeviceActiveErrorBean(uuid, name, code.getErrorCode(), code.getErrorMsg()));
        }
        run = null;
    }

    @Override
    public void requestWifiList(WifiInfoRequestBean requestBean, IResultResponse<List<ThingActiveWifiInfoBean>> response) {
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
                            handler.removeCallbacksAndMessages(token);
                            List<ThingActiveWifiInfoBean> result = new ArrayList<>();
                            for (DeviceStandIn.Network network : networks) {
                                result.add(new ThingActiveWifiInfoBean(network.ssid, network.rssi, network.sec));
                            }
                            response.onSuccess(result);
                        }

                        @Override
                        public void onError(DeviceStandIn.Failure failure, String message) {
                            handler.removeCallbacksAndMessages(token);
                            response.onError(ThingDeviceActiveErrorCode.valueOf(failure.name()).getErrorCode(), message);
                        }
                    });
        } catch (IllegalStateException e) {
            handler.removeCallbacksAndMessages(token);
            handler.post(() -> response.onError(ThingDeviceActiveErrorCode.DEVICE_NOT_FOUND.getErrorCode(), e.getMessage()));
        }
    }
}
