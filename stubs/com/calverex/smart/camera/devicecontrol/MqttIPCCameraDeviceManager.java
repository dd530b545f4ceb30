/*
 * Stand-in for the MQTT camera SDK's device manager (no MQTT broker or device can be had here).
 * A camera's DPs are what DeviceStandIn's "reports" section gives the device; a DP is supported
 * when the device reports it. A publish goes to DeviceStandIn, whose report comes back on the main
 * thread: the callback hears success, the device listener hears each reported DP, and a new
 * "doorbell_pic" tells the notify event DOOR_BELL_PICTURE. A device without reports doesn't
 * answer: the publish fails.
 */
package com.calverex.smart.camera.devicecontrol;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.stub.DeviceStandIn;

public class MqttIPCCameraDeviceManager implements IThingMqttCameraDeviceManager {

    public static final String DP_DOORBELL_PIC = "doorbell_pic";

    private final String devId;
    private final CameraNotifyEvent notifyEvent;
    private final OnDeviceChangedListener deviceListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private boolean destroyed;

    // the PTZ manager's DP listeners
    private final java.util.List<com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener> ptzListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final IThingPTZManager ptzManager = new IThingPTZManager() {
        @Override
        public void addPTZListener(com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener listener) {
            ptzListeners.add(listener);
        }

        @Override
        public void removePTZListener(com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener listener) {
            ptzListeners.remove(listener);
        }

        @Override
        public boolean querySupportByDPCode(String dpCode) {
            return MqttIPCCameraDeviceManager.this.querySupportByDPCode(dpCode);
        }

        @Override
        public <T> T getCurrentValue(String dpCode, Class<T> type) {
            return queryValueByDPCode(dpCode, type);
        }

        @Override
        public void publishDps(String dpCode, Object value, IResultCallback callback) {
            publishDP(dpCode, value, callback == null ? null : new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }
            });
        }
    };

    public MqttIPCCameraDeviceManager(String devId, CameraNotifyEvent notifyEvent) {
        this(devId, notifyEvent, 0, null);
    }

    /**
     * @param owner the screen or model that asks; it hears DOOR_BELL_PICTURE when it is a
     *              CameraNotifyEvent
     * @param channel the camera's channel (0: the device itself)
     */
    public MqttIPCCameraDeviceManager(String devId, Object owner, int channel) {
        this(devId, owner, channel, null);
    }

    public MqttIPCCameraDeviceManager(String devId, Object owner, int channel, OnDeviceChangedListener listener) {
        this.devId = devId;
        this.notifyEvent = owner instanceof CameraNotifyEvent ? (CameraNotifyEvent) owner : null;
        this.deviceListener = listener;
    }

    /** the camera's device id. */
    public String getDevId() {
        return devId;
    }

    @Override
    public void registorThingDeviceListener() {
        listening = true;
    }

    @Override
    public void unRegistorThingDeviceListener() {
        listening = false;
    }

    @Override
    public Object getDoorBellPicture() {
        return DeviceStandIn.get().dps(devId).getString(DP_DOORBELL_PIC);
    }

    @Override
    public boolean querySupportByDPCode(String dpCode) {
        return DeviceStandIn.get().dps(devId).containsKey(dpCode);
    }

    @Override
    public <T> T queryValueByDPCode(String dpCode, Class<T> type) {
        JSONObject dps = DeviceStandIn.get().dps(devId);
        if (!dps.containsKey(dpCode)) {
            return null;
        }
        // a DP kept as JSON text (a raw DP) is read as the structure asked for
        Object value = dps.get(dpCode);
        if (value instanceof String && type != String.class && !type.isPrimitive()
                && !Number.class.isAssignableFrom(type) && type != Boolean.class) {
            return com.alibaba.fastjson.JSON.parseObject((String) value, type);
        }
        return dps.getObject(dpCode, type);
    }

    @Override
    public IThingPTZManager getPtzManager() {
        return ptzManager;
    }

    @Override
    public void publishDP(String dpCode, Object value, IPublishDpsCallback callback) {
        JSONObject report = destroyed ? null : DeviceStandIn.get().publish(devId, dpCode, value);
        mainHandler.post(() -> {
            if (report == null) {
                if (callback != null) {
                    callback.onPublishDpsFail("DEVICE_NO_RESPONSE", "device " + devId + " doesn't answer");
                }
                return;
            }
            if (callback != null) {
                callback.onPublishDpsSuccess();
            }
            if (!listening) {
                return;
            }
            if (deviceListener != null) {
                for (String code : report.keySet()) {
                    deviceListener.onDeviceDpUpdate(code);
                }
            }
            for (com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener ptzListener : ptzListeners) {
                for (String code : report.keySet()) {
                    ptzListener.onPTZDeviceDpUpdate(code);
                }
            }
            if (notifyEvent != null && report.containsKey(DP_DOORBELL_PIC)) {
                notifyEvent.onEventMainThread(new CameraNotifyModel(CameraNotifyModel.ACTION.DOOR_BELL_PICTURE));
            }
        });
    }

    // the outcome goes on the event bus to every model; the owner's identity hash marks it
    @Override
    public void enableHumanFilterSwitch(boolean status) {
        int owner = System.identityHashCode(notifyEvent);
        publishDP("humanoid_filter", status, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                com.calverex.smart.android.base.ThingSmartSdk.getEventBus().post(new CameraNotifyModel(
                        CameraNotifyModel.ACTION.HUNAN_FILTER, devId, 1, status, owner));
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                com.calverex.smart.android.base.ThingSmartSdk.getEventBus().post(new CameraNotifyModel(
                        CameraNotifyModel.ACTION.HUNAN_FILTER, devId, 0, errorCode, owner));
            }
        });
    }

    @Override
    public void onDestroy() {
        listening = false;
        destroyed = true;
    }
}
