/*
 * Lists the calls the JS side can make on the BLE module and the event methods that carry reports
 * back. Calls that return results pass them through React Native Callbacks, either as one result
 * callback or as a success and failed pair. Each subscribe method has a matching unsubscribe that
 * takes the same devId. The event methods at the end take only a ReadableMap and have no callback.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The JS interface of the RN module "TYRCTBLEManager": wearable permissions, the BLE link,
 * transparent data and packets (hex strings) and the big-data channel; events go back through
 * RCTDeviceEventEmitter.
 */
public interface ITRCTBLEManagerSpec {

    void isCallPhoneGranted(Callback resultCallback);

    void isPermissionPhoneSMSExist(Callback resultCallback);

    /**
     * Takes two callbacks, permissionsCallback and openSettingsCallback, instead of one result;
     * requestSMSPermission has the same shape.
     */
    void requestCallPhonePermission(Callback permissionsCallback, Callback openSettingsCallback);

    void isSMSGranted(Callback resultCallback);

    void requestSMSPermission(Callback permissionsCallback, Callback openSettingsCallback);

    void isNotificationGranted(Callback resultCallback);

    void openNotificationSettingPage(Callback resultCallback);

    void getLocalSupportAppList(Callback resultCallback);

    /**
     * The only call here with neither an argument nor a callback.
     */
    void openAppSettingPage();

    void subscribeBleConnectStatus(String devId);

    void unsubscribeBleConnectStatus(String devId);

    void startConnectBleDevice(String devId);

    void connectBleDevice(String devId, Callback success, Callback failed);

    void disconnectBleDevice(String devId, Callback success, Callback failed);

    void getBLEOnlineState(String devId, Callback resultCallback);

    void subscribeBleTransparentDataReport(String devId);

    void unsubscribeBleTransparentDataReport(String devId);

    void publishBleTransparentData(String devId, String data, Callback success, Callback failed);

    void subscribeBleTransparentPackReport(String devId);

    void unsubscribeBleTransparentPackReport(String devId);

    void publishBleTransparentPack(String devId, String data, Callback success, Callback failed);

    /**
     * RCTBleHelper has a method with these same parameters, which passes the hex ciphertext, or an
     * empty string, to the callback.
     */
    void getEncryptLocalKeyWithDevId(String devId, String localKey, Callback resultCallback);

    void postBleBigDataChannel(String devId, ReadableMap params, Callback success, Callback failed);

    void postBleBigDataChannelWithProgress(String devId, ReadableMap params, Callback success, Callback failed);

    void postBleBigDataChannelWithUploadCloudProgress(String devId, ReadableMap params, Callback success, Callback failed);

    void onBleBigDataChannelProgress(ReadableMap bigDataParams);

    void bleConnectStatusChange(ReadableMap params);

    void bleTransparentDataReport(ReadableMap params);

    void bleTransparentPackReport(ReadableMap params);

    void onBleBigDataChannelUploadCloudProgress(ReadableMap params);

    void onBleBigDataChannelDeviceToAppSuccess(ReadableMap params);
}
