/*
 * Stand-in for the phone's Bluetooth LE radio (no radio can be had here). It carries what the
 * devices of DeviceStandIn send and answer, on the main looper over time: a scan hears each
 * advertising device of the asked kinds after that device's advertiseMs; a Wi-Fi list request is
 * answered after the device's wifiListMs; an activation connects after advertiseMs and the
 * device's result comes activateMs later. A device that is not in reach never answers, so the
 * caller's own timeout decides. Each call returns a handle that cancel() ends.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collection;
import java.util.List;

public final class BleRadioStandIn {

    public interface ScanListener {
        void onAdvertise(DeviceStandIn.Device device);
    }

    public interface WifiListListener {
        void onWifiList(List<DeviceStandIn.Network> networks);

        void onError(DeviceStandIn.Failure failure, String message);
    }

    public interface ActivationListener {
        /** The radio reached the device. */
        void onConnected(DeviceStandIn.Device device);

        void onJoined(DeviceBean deviceBean);

        void onError(DeviceStandIn.Failure failure, String message);
    }

    private static BleRadioStandIn instance;

    private Handler handler;

    private BleRadioStandIn() {
    }

    private synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static synchronized BleRadioStandIn get() {
        if (instance == null) {
            instance = new BleRadioStandIn();
        }
        return instance;
    }

    /**
     * Listens for advertisements of the given kinds (SINGLE, SIG_MESH, MESH) until cancelled.
     * Throws IllegalStateException when the device data can't be read.
     */
    public Object scan(Collection<String> kinds, ScanListener listener) {
        Object handle = new Object();
        for (DeviceStandIn.Device device : DeviceStandIn.get().advertising()) {
            if (kinds.contains(device.scanType)) {
                handler().postDelayed(() -> {
                    // A device paired meanwhile stops advertising.
                    if (DeviceStandIn.get().inReach(device.uuid) != null) {
                        listener.onAdvertise(device);
                    }
                }, handle, device.advertiseMs);
            }
        }
        return handle;
    }

    /**
     * Asks the device for the Wi-Fi networks it sees, in the given activation mode.
     */
    public Object requestWifiList(String uuid, String mode, int size, WifiListListener listener) {
        Object handle = new Object();
        DeviceStandIn.Device device = DeviceStandIn.get().inReach(uuid);
        if (device == null) {
            return handle;
        }
        handler().postDelayed(() -> {
            try {
                listener.onWifiList(DeviceStandIn.get().wifiList(device, mode, size));
            } catch (DeviceStandIn.DeviceException e) {
                listener.onError(e.getFailure(), e.getMessage());
            }
        }, handle, device.advertiseMs + device.wifiListMs);
        return handle;
    }

    /**
     * Hands the pairing data to the device: mode, token and, when withWifi, the network.
     */
    public Object activate(String uuid, String mode, boolean withWifi, String token, String ssid, String password,
                           ActivationListener listener) {
        Object handle = new Object();
        DeviceStandIn.Device device = DeviceStandIn.get().inReach(uuid);
        if (device == null) {
            return handle;
        }
        handler().postDelayed(() -> listener.onConnected(device), handle, device.advertiseMs);
        handler().postDelayed(() -> {
            try {
                listener.onJoined(DeviceStandIn.get().join(device, mode, withWifi, token, ssid, password));
            } catch (DeviceStandIn.DeviceException e) {
                listener.onError(e.getFailure(), e.getMessage());
            }
        }, handle, device.advertiseMs + device.activateMs);
        return handle;
    }

    /**
     * Ends a scan or request; nothing more is heard from it.
     */
    public void cancel(Object handle) {
        if (handle != null) {
            handler().removeCallbacksAndMessages(handle);
        }
    }
}
