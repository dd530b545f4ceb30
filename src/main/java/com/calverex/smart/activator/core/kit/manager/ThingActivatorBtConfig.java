package com.calverex.smart.activator.core.kit.manager;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.listener.IThingBtConnectListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.DeviceStandIn;

/**
 * The Bluetooth link to a device just added: the phone connects to it when the device is near,
 * which takes as long as the device needs to be heard.
 */
public class ThingActivatorBtConfig {

    private static final String TAG = "ThingActivatorBtConfig";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void doBTConnect(DeviceBean deviceBean, IThingBtConnectListener listener) {
        DeviceStandIn.Device device;
        try {
            device = deviceBean.getUuid() == null ? null : DeviceStandIn.get().nearby(deviceBean.getUuid());
        } catch (IllegalStateException e) {
            device = null;
        }
        boolean connected = device != null;
        long delay = connected ? device.advertiseMs : 0;
        L.i(TAG, "doBTConnect devId=" + deviceBean.getDevId() + " near=" + connected);
        handler.postDelayed(() -> listener.onConnectResult(deviceBean.getDevId(), connected), delay);
    }
}
