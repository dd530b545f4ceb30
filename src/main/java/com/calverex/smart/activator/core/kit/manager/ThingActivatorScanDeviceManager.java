/*
 * Runs Bluetooth searches, each under a random ThingActivatorScanKey. startScan reduces a builder
 * to Bluetooth scan kinds and calls startBlueToothDeviceSearch. That method asks the radio to
 * scan, turns each reported device into a ThingActivatorScanDeviceBean and passes it to the
 * callback. radioHandles maps each live key to its radio handle. The timeout task and stopScan
 * both take the key out of it, and only the one that removes it cancels the radio, so a search
 * ends once.
 */
package com.calverex.smart.activator.core.kit.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.stub.BleRadioStandIn;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Bluetooth device search of the core kit. Each search reports every device found with the
 * activation modes it supports, and finishes after SEARCH_TIMEOUT_MS unless stopped before.
 */
public class ThingActivatorScanDeviceManager {

    private static final String TAG = "ThingActivatorScan";

    public static final long SEARCH_TIMEOUT_MS = 120_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only live searches. A key whose radio scan failed to start is returned but never
     * added, so stopScan on it does nothing.
     */
    private final Map<ThingActivatorScanKey, Object> radioHandles = new HashMap<>();

    /**
     * Starts a search for devices advertising the given scan types. homeId is the home the
     * devices are to be added to.
     */
    public ThingActivatorScanKey startBlueToothDeviceSearch(long homeId, List<ScanType> scanTypes,
                                                            ThingActivatorScanCallback callback) {
        // A fresh random UUID per call keeps the keys of separate searches apart, even when the
        // arguments are equal.
        ThingActivatorScanKey key = new ThingActivatorScanKey(UUID.randomUUID().toString());
        List<String> kinds = new ArrayList<>();
        for (ScanType scanType : scanTypes) {
            kinds.add(scanType.name());
        }
        L.i(TAG, "startBlueToothDeviceSearch homeId=" + homeId + " types=" + kinds + " key=" + key.getKey());
        // The uuids already reported by this search. Set.add returns false on a second sighting,
        // which routes that device to deviceRepeat.
        Set<String> found = new HashSet<>();
        Object radioHandle;
        try {
            radioHandle = BleRadioStandIn.get().scan(kinds, device -> {
                // The bean, including its cloud icon lookup, is built for repeats as well as for
                // first sightings.
                ThingActivatorScanDeviceBean bean = toScanDeviceBean(device);
                if (found.add(device.uuid)) {
                    callback.deviceFound(bean);
                } else {
                    callback.deviceRepeat(bean);
                }
            });
        } catch (IllegalStateException e) {
            // A radio that cannot start is reported on the main looper instead of being thrown.
            // The key still comes back, though no search runs under it.
            handler.post(() -> callback.scanFailure(new ThingActivatorScanFailureBean(
                    ThingDeviceActiveErrorCode.SCAN_FAILED.getErrorCode(), e.getMessage())));
            return key;
        }
        radioHandles.put(key, radioHandle);
        // After SEARCH_TIMEOUT_MS (120,000 ms, two minutes) the search ends by itself. The key is
        // the task's token, so stopScan can drop the task, and the remove check makes the task do
        // nothing if the key is already gone.
        handler.postDelayed(() -> {
            if (radioHandles.remove(key) != null) {
                BleRadioStandIn.get().cancel(radioHandle);
                L.i(TAG, "search finished key=" + key.getKey());
                callback.scanFinish();
            }
        }, key, SEARCH_TIMEOUT_MS);
        return key;
    }

    /**
     * Starts a search for the builder's home and kinds. Only the Bluetooth kinds reach the radio;
     * EZ-mode devices announce themselves to the cloud, which the caller hears over MQTT.
     */
    public ThingActivatorScanKey startScan(ThingActivatorScanBuilder builder, ThingActivatorScanCallback callback) {
        List<ScanType> scanTypes = new ArrayList<>();
        // For example, [SINGLE, EZ, MESH] gives the radio SINGLE and MESH. A list holding only EZ
        // gives an empty list, yet a search and its timeout still start.
        for (ThingActivatorScanType type : builder.getScanTypeList()) {
            if (type.getBleScanType() != null) {
                scanTypes.add(type.getBleScanType());
            }
        }
        return startBlueToothDeviceSearch(builder.getSpaceId(), scanTypes, callback);
    }

    /**
     * Stops a search; its callback hears nothing more. A null or finished key does nothing.
     */
    public void stopScan(ThingActivatorScanKey key) {
        if (key == null) {
            return;
        }
        Object radioHandle = radioHandles.remove(key);
        // Drops the pending timeout posted with this key, so scanFinish does not follow a stop.
        handler.removeCallbacksAndMessages(key);
        if (radioHandle != null) {
            BleRadioStandIn.get().cancel(radioHandle);
            L.i(TAG, "search stopped key=" + key.getKey());
        }
    }

    private static ThingActivatorScanDeviceBean toScanDeviceBean(DeviceStandIn.Device device) {
        ThingActivatorScanDeviceBean bean = new ThingActivatorScanDeviceBean();
        bean.setUniqueId(device.uuid);
        bean.setPid(device.productId);
        bean.setName(device.name);
        bean.setMac(device.mac);
        List<ThingDeviceActiveModeEnum> modes = new ArrayList<>();
        for (String mode : device.modes) {
            // valueOf needs each mode string to match a ThingDeviceActiveModeEnum name exactly;
            // any other string throws IllegalArgumentException.
            modes.add(ThingDeviceActiveModeEnum.valueOf(mode));
        }
        bean.setSupprotActivatorTypeList(modes);
        // A product lookup that fails only costs the icon. The bean is still returned with its
        // other fields set.
        try {
            JSONObject product = CloudStandIn.get().product(device.productId);
            bean.setIcon(product.getString("icon"));
        } catch (CloudException e) {
            L.w(TAG, "no product info for " + device.productId + ": " + e.getMessage());
        }
        return bean;
    }
}
