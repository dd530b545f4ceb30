package com.calverex.smart.camera.base.utils;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Device look-ups for the camera screens.
 */
public final class DeviceInfoUtils {

    public interface GetDeviceBeanCallback {
        void success(DeviceBean bean);

        void failed(String msg, String code);
    }

    private DeviceInfoUtils() {
    }

    /**
     * How long (s) the doorbell rings before a call counts as missed: its DP "call_miss_timeout",
     * or 25 when it reports none.
     */
    public static int getDoorbellRingOutTime(String devId) {
        Integer seconds = new MqttIPCCameraDeviceManager(devId, null, 0).queryValueByDPCode("call_miss_timeout", Integer.class);
        return seconds == null ? 25 : seconds;
    }

    /**
     * The device from the user's homes, or failed when no home holds it.
     */
    public static void getDeviceBean(String devId, GetDeviceBeanCallback callback) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean == null) {
            callback.failed("device " + devId + " is not in the user's homes", "DEVICE_NOT_EXIST");
        } else {
            callback.success(bean);
        }
    }
}
