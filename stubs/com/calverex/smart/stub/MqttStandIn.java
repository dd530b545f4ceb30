/*
 * Stand-in for the MQTT channel over which the cloud pushes home events to the app (no broker can
 * be had here). CloudStandIn publishes each device that joins a home; subscribers hear it on the
 * main looper, as the SDK delivers MQTT messages.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MqttStandIn {

    public interface DeviceAddListener {
        void onDeviceAdd(long homeId, DeviceBean deviceBean);
    }

    private static MqttStandIn instance;

    private final List<DeviceAddListener> listeners = new CopyOnWriteArrayList<>();

    private MqttStandIn() {
    }

    public static synchronized MqttStandIn get() {
        if (instance == null) {
            instance = new MqttStandIn();
        }
        return instance;
    }

    public void subscribe(DeviceAddListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unsubscribe(DeviceAddListener listener) {
        listeners.remove(listener);
    }

    void publishDeviceAdded(long homeId, DeviceBean deviceBean) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DeviceAddListener listener : listeners) {
                listener.onDeviceAdd(homeId, deviceBean);
            }
        });
    }
}
