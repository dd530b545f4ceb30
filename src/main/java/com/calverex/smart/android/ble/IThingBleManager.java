package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * The BLE SDK's manager, as far as the app reaches it.
 */
public interface IThingBleManager {

    /**
     * The listener decides, per device, whether its reports are handled in the app instead of
     * being sent on.
     */
    void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener);

    // the link to BLE devices

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);

    void connectBleDevice(List<BleConnectBuilder> builders);

    void disconnectBleDevice(List<BleConnectBuilder> builders);

    boolean isBleLocalOnline(String devId);

    void registerTransferListener(String devId, OnBleDataTransferListener listener);

    void unregisterTransferListener(String devId, OnBleDataTransferListener listener);

    void publishTransferData(String devId, byte[] data, IResultCallback callback);

    void registerBleRespListener(OnBleToDeviceListener listener);

    void unRegisterBleRespListener(OnBleToDeviceListener listener);

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    /** params: devId, command and type of the big-data channel. */
    void postDataChannel(Map<String, Object> params, DataChannelListener listener);

    void postDataChannel(Map<String, Object> params, DataCustomChannelListener listener);

    /** The type of the device's extension (cloud-connect) module, 0 for none. */
    int getExtModuleType(String devId);

    void registerExtModuleStatus(com.calverex.smart.android.ble.api.ExtModuleStatusListener listener);
}
