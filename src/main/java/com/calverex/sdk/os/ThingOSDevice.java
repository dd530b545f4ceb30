package com.calverex.sdk.os;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.smart.stub.MqttStandIn;

/**
 * The devices of the current user's homes, as the home SDK keeps them.
 */
public final class ThingOSDevice {

    private ThingOSDevice() {
    }

    /**
     * the device operator: camera logs reported for a device go to the device-log channel; a
     * low-power device of the homes is woken, one the homes lack gives an error.
     */
    public interface DeviceOperator {
        void reportLog(String eventId, java.util.Map<String, Object> values);

        void lowPowerDeviceAwake(String devId, int scene, java.util.Map<String, Object> eventData,
                IThingResultCallback<LowPowerAwakeRsp> callback);
    }

    private static final DeviceOperator OPERATOR = new DeviceOperator() {
        @Override
        public void reportLog(String eventId, java.util.Map<String, Object> values) {
            com.calverex.smart.stub.DeviceLogStandIn.get().reportLog(eventId, values);
        }

        @Override
        public void lowPowerDeviceAwake(String devId, int scene, java.util.Map<String, Object> eventData,
                IThingResultCallback<LowPowerAwakeRsp> callback) {
            if (getDeviceBean(devId) == null) {
                callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            } else {
                callback.onSuccess(LowPowerAwakeRsp.WAKE_SENT);
            }
        }
    };

    public static DeviceOperator getDeviceOperator() {
        return OPERATOR;
    }

    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /** A handle on one device: its listener hears the device's reports over MQTT. */
    public static IThingDevice newDeviceInstance(String devId) {
        return new DeviceHandle(devId);
    }

    /**
     * Asks a device for its DPs: the device answers with a report of all of them, which its
     * listeners hear.
     */
    public static void queryDps(String devId) {
        MqttStandIn.get().publishDpReport(devId, DeviceStandIn.get().dps(devId).toJSONString());
    }

    private static final class DeviceHandle implements IThingDevice, MqttStandIn.DeviceStatusListener {
        private final String devId;
        private IExtDevListener listener;

        DeviceHandle(String devId) {
            this.devId = devId;
        }

        @Override
        public void registerDevListener(IExtDevListener listener) {
            this.listener = listener;
            MqttStandIn.get().subscribeStatus(this);
        }

        @Override
        public void unRegisterDevListener() {
            MqttStandIn.get().unsubscribeStatus(this);
            listener = null;
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            if (listener != null && this.devId.equals(devId)) {
                listener.onStatusChanged(devId, online);
            }
        }

        @Override
        public void onDpUpdate(String devId, String dpsJson) {
            if (listener != null && this.devId.equals(devId)) {
                DpsInfoBean bean = new DpsInfoBean();
                bean.setDps(JSON.parseObject(dpsJson));
                bean.setTimeStamp(System.currentTimeMillis());
                listener.onDpUpdate(devId, bean);
            }
        }
    }
}
