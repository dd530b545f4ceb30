/*
 * Keeps the app-side listeners for BLE devices and drives the link object from
 * BleLinkStandIn.get(). Connect and disconnect report through notifyStatus. Sends pass device
 * answers to per-device transfer listeners or to the global response listeners. postDataChannel
 * turns a device's stored records into either one JSON result or a stream of progress and DP
 * callbacks. getInstance hands out a shared instance.
 */
package com.calverex.smart.android.ble;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.ble.api.DeviceDataBean;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.stub.BleLinkStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BLE SDK's manager: links to BLE devices, their transparent data and packets, and their
 * big-data channel, over the radio.
 */
public final class ThingBleManagerImpl implements IThingBleManager {
    private static final String TAG = "ThingBleManager";

    /**
     * Status strings passed to BleConnectStatusListener; notifyStatus maps CONNECTED to 1 and
     * anything else to 0 for extension-module listeners.
     */
    public static final String CONNECTED = "CONNECTED";
    public static final String DISCONNECTED = "DISCONNECTED";

    private static ThingBleManagerImpl instance;

    /**
     * One listener per device id; registering again for the same device replaces the previous one.
     */
    private final Map<String, BleConnectStatusListener> statusListeners = new HashMap<>();
    /**
     * Several listeners per device, with each list created on first registration.
     */
    private final Map<String, List<OnBleDataTransferListener>> transferListeners = new HashMap<>();
    private final List<OnBleToDeviceListener> respListeners = new CopyOnWriteArrayList<>();
    private OnDataLocalProcessingListener localProcessingListener;
    private final List<com.calverex.smart.android.ble.api.ExtModuleStatusListener> extModuleListeners = new CopyOnWriteArrayList<>();

    @Override
    public int getExtModuleType(String devId) {
        return BleLinkStandIn.get().extModuleType(devId);
    }

    @Override
    public void registerExtModuleStatus(com.calverex.smart.android.ble.api.ExtModuleStatusListener listener) {
        extModuleListeners.add(listener);
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized ThingBleManagerImpl getInstance() {
        if (instance == null) {
            instance = new ThingBleManagerImpl();
        }
        return instance;
    }

    @Override
    public void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener) {
        localProcessingListener = listener;
    }

    @Override
    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
        statusListeners.put(devId, listener);
    }

    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        statusListeners.remove(devId);
    }

    /**
     * Logs, tells the device's own listener, and then tells every extension listener, but only
     * when the device has an extension module. For example, DISCONNECTED for a device whose module
     * type is 2 gives each extension listener (devId, 0).
     */
    private void notifyStatus(String devId, String status) {
        L.i(TAG, devId + " " + status);
        BleConnectStatusListener listener = statusListeners.get(devId);
        if (listener != null) {
            listener.onConnectStatusChanged(devId, status);
        }
        // the extension module comes and goes with the link
        if (getExtModuleType(devId) > 0) {
            for (com.calverex.smart.android.ble.api.ExtModuleStatusListener ext : extModuleListeners) {
                ext.onExtModuleStatusChanged(devId, CONNECTED.equals(status) ? 1 : 0);
            }
        }
    }

    @Override
    public void connectBleDevice(List<BleConnectBuilder> builders) {
        for (BleConnectBuilder builder : builders) {
            String devId = builder.getDevId();
            // devId is a fresh local on each iteration, so each callback reports the device it was
            // created for, whenever the link reports the connection.
            BleLinkStandIn.get().connect(devId, () -> notifyStatus(devId, CONNECTED));
        }
    }

    @Override
    public void disconnectBleDevice(List<BleConnectBuilder> builders) {
        for (BleConnectBuilder builder : builders) {
            // DISCONNECTED is reported only when disconnect returns true; otherwise no listener
            // hears anything.
            if (BleLinkStandIn.get().disconnect(builder.getDevId())) {
                notifyStatus(builder.getDevId(), DISCONNECTED);
            }
        }
    }

    @Override
    public boolean isBleLocalOnline(String devId) {
        return BleLinkStandIn.get().isConnected(devId);
    }

    @Override
    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        List<OnBleDataTransferListener> list = transferListeners.get(devId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            transferListeners.put(devId, list);
        }
        list.add(listener);
    }

    @Override
    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        List<OnBleDataTransferListener> list = transferListeners.get(devId);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        // The listener list is looked up when an answer arrives, not when sending, so listeners
        // registered in between also receive it.
        boolean sent = BleLinkStandIn.get().send(devId, data, answer -> {
            List<OnBleDataTransferListener> list = transferListeners.get(devId);
            // A device with no registered list gets an empty one, so its answer reaches no
            // listener.
            for (OnBleDataTransferListener listener : list == null ? new ArrayList<OnBleDataTransferListener>() : list) {
                listener.onReceive(answer);
            }
        });
        // Success means the send was accepted; the device's answer, if any, goes to the transfer
        // listeners.
        if (sent) {
            callback.onSuccess();
        } else {
            callback.onError("BLE_NOT_CONNECTED", devId + " is not connected");
        }
    }

    @Override
    public void registerBleRespListener(OnBleToDeviceListener listener) {
        respListeners.add(listener);
    }

    @Override
    public void unRegisterBleRespListener(OnBleToDeviceListener listener) {
        respListeners.remove(listener);
    }

    @Override
    public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
        // Answers go to every response listener, whatever device it was registered for; each
        // listener receives the device id with the data wrapped in DeviceDataBean.
        boolean sent = BleLinkStandIn.get().send(devId, data, answer -> {
            for (OnBleToDeviceListener resp : respListeners) {
                resp.onReceive(devId, new DeviceDataBean(answer));
            }
        });
        if (sent) {
            listener.onSuccess();
        } else {
            listener.onFailure(-1, devId + " is not connected");
        }
    }

    @Override
    public void postDataChannel(Map<String, Object> params, DataChannelListener listener) {
        // params must hold the device id as a String under "devId"; "command" is only echoed back.
        String devId = (String) params.get("devId");
        JSONArray records = BleLinkStandIn.get().records(devId);
        // null records means the device is not connected; an empty array still succeeds, with
        // empty data.
        if (records == null) {
            listener.onFail(-1, devId + " is not connected");
            return;
        }
        // Ordered JSON, so the result string reads devId, command, data in that order.
        JSONObject result = new JSONObject(true);
        result.put("devId", devId);
        result.put("command", params.get("command"));
        result.put("data", records);
        listener.onSuccess(result.toJSONString());
    }

    /**
     * The device hands its records one by one (progress in percent); a DataCustom2ChannelListener
     * also hears their DPs and their upload to the cloud. onDataFinish gets the count.
     */
    @Override
    public void postDataChannel(Map<String, Object> params, DataCustomChannelListener listener) {
        String devId = (String) params.get("devId");
        JSONArray records = BleLinkStandIn.get().records(devId);
        if (records == null) {
            listener.onFail(-1, devId + " is not connected");
            return;
        }
        List<ChannelDataDps> dps = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            // Each record needs "dpsTime" and a "dps" object; fastjson returns null for a missing
            // key.
            dps.add(new ChannelDataDps(record.getString("dpsTime"), record.getJSONObject("dps")));
            // Multiplying before dividing keeps integer percents and ends at exactly 100: 3
            // records give 33, 66, 100. With no records the loop never runs and no progress is
            // sent.
            listener.onProgress((i + 1) * 100 / records.size());
        }
        // Only the extended listener hears all the DPs at once, followed by an upload progress of
        // 100.
        if (listener instanceof DataCustom2ChannelListener) {
            ((DataCustom2ChannelListener) listener).onDpsReceived(dps);
            ((DataCustom2ChannelListener) listener).onUploadProgress(100);
        }
        // count is the number of records, 0 when the device held none.
        Map<String, Object> finish = new HashMap<>();
        finish.put("devId", devId);
        finish.put("count", records.size());
        listener.onDataFinish(finish);
    }
}
