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

    /** Hears a device's online state and its reported data points. */
    public interface DeviceStatusListener {
        void onStatusChanged(String devId, boolean online);

        void onDpUpdate(String devId, String dpsJson);
    }

    /** Hears a home's devices move between rooms and its devices be rearranged. */
    public interface HomeChangeListener {
        void onDeviceRoomChanged(long homeId, String devId, long roomId);

        void onRelationUpdate(long homeId);
    }

    private final List<HomeChangeListener> homeListeners = new CopyOnWriteArrayList<>();

    private static MqttStandIn instance;

    private final List<DeviceStatusListener> statusListeners = new CopyOnWriteArrayList<>();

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

    public void subscribeStatus(DeviceStatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void unsubscribeStatus(DeviceStatusListener listener) {
        statusListeners.remove(listener);
    }

    void publishDeviceStatus(String devId, boolean online) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DeviceStatusListener listener : statusListeners) {
                listener.onStatusChanged(devId, online);
            }
        });
    }

    /**
     * A device reports data points ({"code": value, …}); subscribers hear it on the main looper.
     */
    public void publishDpReport(String devId, String dpsJson) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DeviceStatusListener listener : statusListeners) {
                listener.onDpUpdate(devId, dpsJson);
            }
        });
    }

    public void subscribeHome(HomeChangeListener listener) {
        if (!homeListeners.contains(listener)) {
            homeListeners.add(listener);
        }
    }

    void publishRoomChange(long homeId, String devId, long roomId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (HomeChangeListener listener : homeListeners) {
                listener.onDeviceRoomChanged(homeId, devId, roomId);
                listener.onRelationUpdate(homeId);
            }
        });
    }
}
