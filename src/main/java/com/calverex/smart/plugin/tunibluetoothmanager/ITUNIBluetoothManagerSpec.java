/*
 * Declares the contract of a Bluetooth manager plugin, covering adapter power, capability checks,
 * beacon fences, scanning, connections, mesh settings, transparent and big-data channels, file
 * transfer, companion devices and a separate CommRod device family. Most request methods take a
 * parameter bean and two channel callbacks. The success callback's ThingPluginResult is typed with
 * the payload it carries, and the failure callback's is raw. Methods named on... take one event
 * bean, return void and have no callback. Many operations come in start/stop,
 * subscribe/unsubscribe, register/unregister or connect/disconnect pairs.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ActiveDeviceExtendModuleParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelDeviceToAppSuccessResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLERSSIBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BTBondParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BTDeviceInfoResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceConfigParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceConfigResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BleMeshLowPowerConnectionParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BluetoothConnectReq;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BluetoothDisconnectReq;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodConnectParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodConnectStatusEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodDeviceModel;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodDpsChangeEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodDpsPublish;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodScanDeviceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodSchemaUploadEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CompanionDeviceAssociatedResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CompanionDeviceAssociationRequestParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CompanionDeviceAssociationResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CompanionDeviceParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.Device;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.FileTransferProgressResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LeaveBeaconFenceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LocalDeviceEntryParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LocalDeviceExitParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.MeshProxyOrRelayStateParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.RecordBleConnectEventParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataProgressEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataResultBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLECapabilitySupportParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLECapabilitySupportResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEConnectStatusEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEEncryptDeviceBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEFileTransferParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEFileTransferResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEOnlineStateBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEScanDeviceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEScanParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLETransparentDataBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingMeshVendorControlEventParams;

/**
 * Implementers must supply every method below, including the four deprecated scan methods, because
 * none has a default body.
 */
public interface ITUNIBluetoothManagerSpec {


    /**
     * Takes no parameter bean, only the two callbacks, and delivers its answer as a Boolean
     * payload on the success callback.
     */
    void bluetoothIsPowerOn(ITUNIChannelCallback<ThingPluginResult<Boolean>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Unlike the two Boolean checks beside it, this answers with a
     * ThingBLECapabilitySupportResult, so callers read the outcome from that bean rather than from
     * a bare flag.
     */
    void bluetoothCapabilityIsSupport(ThingBLECapabilitySupportParams params, ITUNIChannelCallback<ThingPluginResult<ThingBLECapabilitySupportResult>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void bluetoothCapabilityOfBLEBeacon(Device params, ITUNIChannelCallback<ThingPluginResult<Boolean>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Read and write are asymmetric: the read returns a BeaconFenceConfigResponse payload, while
     * the write's success callback is untyped and carries no declared payload.
     */
    void readBeaconFenceConfig(Device params, ITUNIChannelCallback<ThingPluginResult<BeaconFenceConfigResponse>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void writeBeaconFenceConfig(BeaconFenceConfigParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Register and unregister take the same BeaconFenceParams type. LeaveBeaconFenceEvent, the
     * matching event bean, is the one taken by onLeaveBeaconFence.
     */
    void registerLeaveBeaconFenceEvent(BeaconFenceParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void unregisterLeaveBeaconFenceEvent(BeaconFenceParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Start and stop of beacon scanning both take a Device, so a stop call names the device it
     * applies to.
     */
    void startBLEScanBeacon(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void stopBLEScanBeacon(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Scanning for bindable devices is configured by ThingBLEScanParams rather than a Device. Its
     * result bean, ThingBLEScanDeviceEvent, is the one taken by onBLEScanBindDevice.
     */
    void startBLEScanBindDevice(ThingBLEScanParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Event entry point with no callback and no return value, so it gives its sender no reply.
     */
    void onBLEScanBindDevice(ThingBLEScanDeviceEvent event);

    void onLeaveBeaconFence(LeaveBeaconFenceEvent event);

    /**
     * The connect, disconnect and direct-connect calls share the Device parameter type, so one
     * Device bean can drive all three.
     */
    void connectBLEDevice(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void disconnectBLEDevice(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void directConnectBLEDevice(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * The only request here whose success payload is a plain String.
     */
    void getEncryptLocalKeyWithData(ThingBLEEncryptDeviceBean params, ITUNIChannelCallback<ThingPluginResult<String>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void publishMeshCustomDataEvent(ThingMeshVendorControlEventParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Start and stop of the mesh low-power connection take the same
     * BleMeshLowPowerConnectionParams type.
     */
    void startBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void stopBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * This deprecated scan takes no parameter bean, so it cannot be aimed at a device or filtered
     * the way the newer scan methods can.
     */
    @Deprecated
    void startBLEScan(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    @Deprecated
    void stopBLEScan(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * The synchronous variants return their ThingPluginResult directly. Because they have no
     * failure callback, that returned value is the only result they declare.
     */
    @Deprecated
    ThingPluginResult startBLEScanSync();
    
    @Deprecated
    ThingPluginResult stopBLEScanSync();
    
    /**
     * The answer arrives as a ThingBLEOnlineStateBean payload on the success callback.
     */
    void getBLEOnlineState(Device params, ITUNIChannelCallback<ThingPluginResult<ThingBLEOnlineStateBean>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * Subscribe and unsubscribe both take a Device. ThingBLEConnectStatusEvent, the event bean, is
     * the one taken by onBLEConnectStatusChange.
     */
    void subscribeBLEConnectStatus(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    void unsubscribeBLEConnectStatus(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    void onBLEConnectStatusChange(ThingBLEConnectStatusEvent event);

    /**
     * The transparent-data subscription pair is keyed by Device. Its report bean is
     * ThingBLETransparentDataBean, the same type publishBLETransparentData sends outward.
     */
    void subscribeBLETransparentDataReport(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    void unsubscribeBLETransparentDataReport(Device params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Takes the same bean type used for outbound transparent data, so one class describes both
     * directions.
     */
    void onBLETransparentDataReport(ThingBLETransparentDataBean event);

    /**
     * The proxy and relay updates share MeshProxyOrRelayStateParams, so one bean type carries the
     * state for either setting.
     */
    void updateMeshProxyState(MeshProxyOrRelayStateParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void updateMeshRelayState(MeshProxyOrRelayStateParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Entry and exit take different bean types, LocalDeviceEntryParams and LocalDeviceExitParams,
     * so one object cannot be passed to both.
     */
    void localDeviceEntry(LocalDeviceEntryParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void localDeviceExit(LocalDeviceExitParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * Bond connect and disconnect take the same BTBondParams type.
     */
    void connectBTBond(BTBondParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void disconnectBTBond(BTBondParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * The answer comes back as a BTDeviceInfoResponse payload.
     */
    void getBTDeviceInfo(Device params, ITUNIChannelCallback<ThingPluginResult<BTDeviceInfoResponse>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    void publishBLETransparentData(ThingBLETransparentDataBean params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * The final outcome comes back as a ThingBLEBigDataResultBean on the success callback.
     * Progress and device-to-app completion have their own event methods below.
     */
    void postBLEBigDataChannelWithProgress(ThingBLEBigDataBean params, ITUNIChannelCallback<ThingPluginResult<ThingBLEBigDataResultBean>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void onBLEBigDataChannelDeviceToAppSuccess(BLEBigDataChannelDeviceToAppSuccessResponse params);

    /**
     * Cloud-upload progress and general channel progress both take ThingBLEBigDataProgressEvent,
     * so the method that receives a bean is what tells the two kinds apart.
     */
    void onBLEBigDataChannelUploadCloudProgress(ThingBLEBigDataProgressEvent params);

    void onBLEBigDataChannelProgressEvent(ThingBLEBigDataProgressEvent params);

    /**
     * Post and cancel take the same ThingBLEFileTransferParams type, so a cancel call uses the
     * same bean type as the transfer it targets. Only the post declares a typed result.
     */
    void postBLEFileTransfer(ThingBLEFileTransferParams params, ITUNIChannelCallback<ThingPluginResult<ThingBLEFileTransferResult>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void cancelBLEFileTransfer(ThingBLEFileTransferParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Transfer progress reaches this method as a FileTransferProgressResult with no callback.
     */
    void onFileTransferProgress(FileTransferProgressResult params);
    
    /**
     * Signal strength comes back as a BLERSSIBean payload.
     */
    void getBLEDeviceRSSI(Device params, ITUNIChannelCallback<ThingPluginResult<BLERSSIBean>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void activeDeviceExtendModule(ActiveDeviceExtendModuleParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * The association request answers with a CompanionDeviceAssociationResult. The check and the
     * disassociation below both take CompanionDeviceParams instead of the request bean.
     */
    void requestCompanionDeviceAssociation(CompanionDeviceAssociationRequestParams params, ITUNIChannelCallback<ThingPluginResult<CompanionDeviceAssociationResult>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * The answer comes back as a CompanionDeviceAssociatedResult payload.
     */
    void isCompanionDeviceAssociated(CompanionDeviceParams params, ITUNIChannelCallback<ThingPluginResult<CompanionDeviceAssociatedResult>> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void disassociateCompanionDevice(CompanionDeviceParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * Connect and disconnect use distinct request beans, BluetoothConnectReq and
     * BluetoothDisconnectReq.
     */
    void connectBluetoothDevice(BluetoothConnectReq params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void disconnectBluetoothDevice(BluetoothDisconnectReq params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * The success callback is untyped, so the caller gets back no recorded data.
     */
    void recordBleConnectEvent(RecordBleConnectEventParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Starting and stopping the CommRod scan take no parameter bean. Found devices are reported
     * through onBLECommRodScanDevice.
     */
    void startBLECommRodScanDevice(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void onBLECommRodScanDevice(CommRodScanDeviceEvent event);

    void stopBLECommRodScanDevice(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);
    
    /**
     * CommRod connect takes CommRodConnectParams, but disconnect takes a CommRodDeviceModel, so a
     * different bean is needed to close the connection than to open it.
     */
    void connectBLECommRodDevice(CommRodConnectParams params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    void disconnectBLECommRodDevice(CommRodDeviceModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Outbound DP publishing uses CommRodDpsPublish. Inbound DP changes use the separate
     * CommRodDpsChangeEvent taken by onBLECommRodDpsChange.
     */
    void publishBLECommRodDps(CommRodDpsPublish params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * CommRod schema uploads, connection-status changes and DP changes each have their own event
     * bean and entry point.
     */
    void onBLECommRodSchemaUpload(CommRodSchemaUploadEvent event);

    void onBLECommRodConnectStatusChange(CommRodConnectStatusEvent event);

    void onBLECommRodDpsChange(CommRodDpsChangeEvent event);
}
