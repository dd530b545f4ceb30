/*
 * Bridges React Native JavaScript to Android for two jobs: checking and requesting the phone, SMS
 * and notification-listener permissions a wearable message-push service needs, and driving
 * Bluetooth LE devices (connect, transparent data, big-data channel). Permission work goes through
 * a message-push service looked up again on each call, while BLE work goes through a manager
 * fetched once from a plugin in the constructor. Permission requests park the JS callbacks in
 * fields, and the system answer then comes back through onRequestPermissionsResult or
 * onActivityResult, which pick the handler by request code. BLE listeners turn native callbacks
 * into named events sent through the device event emitter.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.ble.api.DeviceDataBean;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.messagepush.api.AbsWearMessagePushService;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as a JS module, an activity-result listener for the notification settings page and a
 * permission listener for runtime requests, so one instance both starts a request and receives its
 * answer.
 */
public class TRCTBLEManager extends ReactContextBaseJavaModule implements
        ITRCTBLEManagerSpec,
        ActivityEventListener,
        PermissionListener {
    private final String TAG = "TRCTBLEManager";
    /**
     * Pending call-phone callback, stored by requestCallPhonePermission and answered by
     * callPhonePermissionsResult; cleared after a "false" answer or when no permission is needed.
     */
    private Callback mCallPhoneCallback;
    /**
     * Called instead of mCallPhoneCallback when a denial comes with no rationale to show for the
     * three checked phone permissions.
     */
    private Callback mCallPhoneFail;
    /**
     * Pending SMS callback, set by requestSMSPermission and answered by smsPermissionsResult.
     */
    private Callback mSMSCallback;
    /**
     * Called instead of mSMSCallback when RECEIVE_SMS is denied and no rationale can be shown.
     */
    private Callback mSMSFail;
    /**
     * Kept by openNotificationSettingPage until onActivityResult sees REQUEST_NOTIFICATION and
     * reports whether the listener is now enabled.
     */
    private Callback mNotifyCallback;
    /**
     * Stays null when the BLE plugin service is absent; every BLE method checks it and does
     * nothing in that case.
     */
    private IThingBleManager mThingBleManager;

    /**
     * Registers for activity events first, so notification-page results arrive even when the BLE
     * plugin is missing.
     */
    public TRCTBLEManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        // Returning here leaves mThingBleManager null, which turns every BLE bridge method into a
        // no-op.
        if (plugin == null) {
            return;
        }
        mThingBleManager = plugin.getThingBleManager();
    }

    /**
     * The three request codes are how onRequestPermissionsResult and onActivityResult tell their
     * results apart, so they must stay distinct.
     */
    private static final int REQUEST_CALL_PHONE = 10001;

    private static final int REQUEST_NOTIFICATION = 10002;

    private static final int REQUEST_SMS = 10003;

    /**
     * Result depends on what the push service says the app needs. If it needs phone permission and
     * declares READ_CONTACTS, the service's own grant check decides. If it needs phone only, the
     * answer is the CALL_PHONE grant. Otherwise it is true. With no activity or no service, the
     * callback is never invoked.
     */
    @ReactMethod
    @Override
    public void isCallPhoneGranted(Callback resultCallback) {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        L.d(TAG, "isCallPhoneGranted");
        boolean permissionPhone = service.isPermissionPhone();
        // Asks whether READ_CONTACTS is part of the app's permission set, not whether it is
        // granted.
        boolean permissionExist = service.isPermissionExist(Manifest.permission.READ_CONTACTS);
        if (permissionPhone && permissionExist) {
            boolean isGranted = service.isPhoneGranted(getCurrentActivity());
            L.d(TAG, "isGranted:"+isGranted);
            resultCallback.invoke(isGranted);
        } else if (permissionPhone) {
            if (ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CALL_PHONE) != PackageManager
                    .PERMISSION_GRANTED) {
                resultCallback.invoke(false);
            } else {
                resultCallback.invoke(true);
            }
        } else {
            resultCallback.invoke(true);
        }


    }

    /**
     * Reports true only when the service needs both phone and SMS permission; a missing service
     * leaves the callback unanswered.
     */
    @ReactMethod
    @Override
    public void isPermissionPhoneSMSExist(Callback resultCallback) {
        L.d(TAG, "isPermissionPhoneSMSExist");
        AbsWearMessagePushService reminderService = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());
        if (reminderService == null) {
            return ;
        }
        boolean isRolePer = reminderService.isPermissionPhone()&&reminderService.isPermissionSMS();
        if (resultCallback != null) {
            resultCallback.invoke(isRolePer);
        }

    }

    /**
     * Stores both callbacks, then asks the activity for a version-dependent permission set under
     * REQUEST_CALL_PHONE; the answer arrives later in onRequestPermissionsResult.
     */
    @ReactMethod
    @Override
    public void requestCallPhonePermission(
            final Callback permissionsCallback,
            final Callback openSettingsCallback
    ) {
        L.d(TAG, "requestCallPhonePermission");
        Activity activity = getCurrentActivity();
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());
        if (service == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Callbacks are stored before the activity type check, so they are already in place when
        // the request starts.
        this.mCallPhoneCallback = permissionsCallback;
        this.mCallPhoneFail = openSettingsCallback;

        if (service.isPermissionPhone()) {
            // React Native activities route runtime permission results only through
            // PermissionAwareActivity, so any other activity type is rejected with an exception.
            if (!(activity instanceof PermissionAwareActivity)) {
                throw new UnsupportedOperationException(
                        activity.getClass().getSimpleName() + " must implement " +
                                PermissionAwareActivity.class.getSimpleName());
            }
            // On Android 12 and up the set comes from getPermissionsList. Android 9 to 11 asks for
            // call log, answer calls, call phone and contacts. Older versions leave out
            // ANSWER_PHONE_CALLS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ((PermissionAwareActivity) activity).requestPermissions(getPermissionsList(), REQUEST_CALL_PHONE, this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ((PermissionAwareActivity) activity).requestPermissions(new String[]{
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ANSWER_PHONE_CALLS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CONTACTS
                }, REQUEST_CALL_PHONE, this);
            } else {
                ((PermissionAwareActivity) activity).requestPermissions(new String[]{
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CONTACTS
                }, REQUEST_CALL_PHONE, this);

            }
        } else {
            // When the service does not need phone permission, JS gets true at once and no request
            // is made, so both fields are cleared.
            permissionsCallback.invoke(true);
            this.mCallPhoneCallback = null;
            this.mCallPhoneFail = null;
        }
    }

    /**
     * Builds the Android 12+ phone permission set, adding READ_PHONE_STATE only when the service
     * declares it; with no service the array is empty.
     */
    private String[] getPermissionsList() {
        AbsWearMessagePushService reminderService = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());
        if (reminderService == null) {
            return new String[]{};
        }
        if(reminderService.isPermissionExist(Manifest.permission.READ_PHONE_STATE)){
            L.i(TAG, "getPermissionsList add READ_PHONE_STATE");
            return new String[]{
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE
            };
        }
        L.i(TAG, "getPermissionsList not READ_PHONE_STATE");
        return new String[]{
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE
        };
    }

    /**
     * Same pattern as isCallPhoneGranted but checks only RECEIVE_SMS; true when the service needs
     * no SMS permission.
     */
    @ReactMethod
    @Override
    public void isSMSGranted(Callback resultCallback) {
        L.d(TAG, "isSMSGranted");
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        if (service.isPermissionSMS()) {
            if (ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager
                    .PERMISSION_GRANTED) {
                resultCallback.invoke(false);
            } else {
                resultCallback.invoke(true);
            }
        } else {
            resultCallback.invoke(true);
        }
    }

    /**
     * Mirrors requestCallPhonePermission for the single RECEIVE_SMS permission under REQUEST_SMS.
     */
    @ReactMethod
    @Override
    public void requestSMSPermission(
            final Callback permissionsCallback,
            final Callback openSettingsCallback
    ) {
        L.d(TAG, "requestSMSPermission");
        Activity activity = getCurrentActivity();
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        this.mSMSCallback = permissionsCallback;
        this.mSMSFail = openSettingsCallback;

        if (service.isPermissionSMS()) {
            if (!(activity instanceof PermissionAwareActivity)) {
                throw new UnsupportedOperationException(
                        activity.getClass().getSimpleName() + " must implement " +
                                PermissionAwareActivity.class.getSimpleName());
            }
            ((PermissionAwareActivity) activity).requestPermissions(new String[]{
                    Manifest.permission.RECEIVE_SMS,
            }, REQUEST_SMS, this);
        } else {
            // No SMS permission needed, so success is reported immediately and the stored
            // callbacks are dropped.
            permissionsCallback.invoke(true);
            this.mSMSCallback = null;
            this.mSMSFail = null;
        }
    }

    /**
     * Reports the service's notification-listener state; no activity or no service means no
     * answer.
     */
    @ReactMethod
    @Override
    public void isNotificationGranted(Callback resultCallback) {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        resultCallback.invoke(service.isNotificationListenerEnabled());
    }

    /**
     * Opens the settings page with REQUEST_NOTIFICATION; the stored callback is answered in
     * onActivityResult after the user returns.
     */
    @ReactMethod
    @Override
    public void openNotificationSettingPage(Callback resultCallback) {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        this.mNotifyCallback = resultCallback;
        service.openNotificationSettingPage(getCurrentActivity(), REQUEST_NOTIFICATION);
    }

    /**
     * Converts the service's list of integer app types to a JS array, keeping its order.
     */
    @ReactMethod
    @Override
    public void getLocalSupportAppList(Callback resultCallback) {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        List<Integer> list = service.getLocalSupportAppList(getCurrentActivity());
        WritableArray writableArray = Arguments.createArray();
        for (Integer appType : list) {
            writableArray.pushInt(appType);
        }
        resultCallback.invoke(writableArray);
    }

    /**
     * Fire-and-forget; nothing is reported back to JS.
     */
    @ReactMethod
    @Override
    public void openAppSettingPage() {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        service.openAppSettingPage(getCurrentActivity());
    }

    /**
     * Only REQUEST_NOTIFICATION results are handled. The enabled state is queried again at that
     * point, not taken from resultCode or the intent.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (getCurrentActivity() == null || service == null) {
            return;
        }
        if (getCurrentActivity() != null && requestCode == REQUEST_NOTIFICATION && mNotifyCallback != null) {
            mNotifyCallback.invoke(service.isNotificationListenerEnabled());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Sends REQUEST_CALL_PHONE and REQUEST_SMS results to their handlers and ignores other codes.
     * Every path returns true, which React Native treats as this listener being finished.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Missing arrays or a gone activity end the request without invoking any stored callback.
        if (permissions == null || grantResults == null) {
            return true;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return true;
        }

        if (requestCode == REQUEST_CALL_PHONE) {
            callPhonePermissionsResult(activity, grantResults);
        } else if (requestCode == REQUEST_SMS) {
            smsPermissionsResult(activity, grantResults);
        }

        return true;
    }

    /**
     * Any single non-granted entry makes the result a denial; an empty grantResults array counts
     * as all granted. On full grant the phone service starts and JS gets true. On denial, if a
     * rationale can be shown for CALL_PHONE, READ_CALL_LOG and READ_CONTACTS, JS gets false.
     * Otherwise the openSettings callback fires instead. Example: results [GRANTED, DENIED] make a
     * denial.
     */
    private void callPhonePermissionsResult(Activity activity, int[] grantResults) {
        AbsWearMessagePushService service = (AbsWearMessagePushService) MicroContext.findServiceByInterface(AbsWearMessagePushService.class.getName());

        if (service == null) {
            return;
        }
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        if (this.mCallPhoneCallback != null) {
            if (isAllGranted) {
                // The phone service is started before JS is told, so it is already running when JS
                // reacts to true.
                service.startPhoneService(activity);
                this.mCallPhoneCallback.invoke(true);
            } else {
                // All three must allow a rationale; if the user blocked any one of them for good,
                // the flow goes to the settings callback.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)
                        &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
                ) {
                    this.mCallPhoneCallback.invoke(false);
                    this.mCallPhoneCallback = null;
                } else {
                    if (this.mCallPhoneFail != null) {
                        this.mCallPhoneFail.invoke(false);
                        this.mCallPhoneFail = null;
                    }
                }
            }
        }
    }

    /**
     * Same decision as callPhonePermissionsResult using RECEIVE_SMS alone, with no service started
     * on success.
     */
    private void smsPermissionsResult(Activity activity, int[] grantResults) {
        Boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        if (this.mSMSCallback != null) {
            if (isAllGranted) {
                this.mSMSCallback.invoke(true);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECEIVE_SMS)) {
                    this.mSMSCallback.invoke(false);
                    this.mSMSCallback = null;
                } else {
                    if (this.mSMSFail != null) {
                        this.mSMSFail.invoke(false);
                        this.mSMSFail = null;
                    }
                }
            }
        }
    }

    // ---------------------------------------- BLE-------------------------------------------------

    @Override
    @ReactMethod
    public void subscribeBleConnectStatus(String devId) {
        L.i(TAG, "subscribeBleConnectStatus");
        if (mThingBleManager != null) {
            mThingBleManager.registerDeviceConnectStatus(devId, new BleConnectStatusListener() {
                @Override
                public void onConnectStatusChanged(String devId, String status) {
                    WritableMap params = Arguments.createMap();
                    params.putString(devId, status);
                    L.i(TAG, "connectStatusChanged: " + status);
                    bleConnectStatusChange(params);
                }
            });
        }
    }

    /**
     * Unregisters by device id, so no listener instance has to be kept here.
     */
    @Override
    @ReactMethod
    public void unsubscribeBleConnectStatus(String devId) {
        if (mThingBleManager != null) {
            mThingBleManager.unregisterDevcieConnectStatus(devId);
        }
    }

    /**
     * Requests one forced direct connection and returns at once; JS gets no result from this
     * method.
     */
    @Override
    @ReactMethod
    public void startConnectBleDevice(String devId) {
        if (mThingBleManager != null) {
            List<BleConnectBuilder> listBuild = new ArrayList<>();
            listBuild.add(new BleConnectBuilder().setDirectConnect(true).setLevel(BleConnectBuilder.Level.FORCE).setDevId(devId));
            mThingBleManager.connectBleDevice(listBuild);
        }
    }

    /**
     * Fails with "error" when the device is not in the core device cache. Otherwise it starts a
     * connection and waits for the local online check, run with a limit of 40*1000 = 40000, before
     * reporting success with an empty string or "error".
     */
    @ReactMethod
    @Override
    public void connectBleDevice(String devId, Callback success, Callback failed) {
        if (BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId) == null) {
            failed.invoke("error");
            return;
        }
        startConnectBleDevice(devId);
        ThingAutoCheckHelper.getInstance().checkoutLocalOnline(40*1000L, devId, new ThingBluetoothDeviceOnlineCheck.OnlineCheckCallback() {
            @Override
            public void onResult(boolean online) {
                if (online) {
                    success.invoke("");
                } else {
                    failed.invoke("error");
                }
            }
        });
    }

    /**
     * Success is reported once the disconnect request is issued, not when the link drops; with no
     * manager neither callback fires.
     */
    @ReactMethod
    @Override
    public void disconnectBleDevice(String devId, Callback success, Callback failed) {
        if (BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId) == null) {
            failed.invoke("error");
            return;
        }
        if (mThingBleManager != null) {
            List<BleConnectBuilder> listBuild = new ArrayList<>(1);
            listBuild.add(new BleConnectBuilder().setDevId(devId));
            mThingBleManager.disconnectBleDevice(listBuild);
            success.invoke("");
        }
    }

    /**
     * With no manager the callback is never invoked.
     */
    @Override
    @ReactMethod
    public void getBLEOnlineState(String devId, Callback resultCallback) {
        L.i(TAG, "getBLEOnlineState");
        if (mThingBleManager != null) {
            boolean isOnline = mThingBleManager.isBleLocalOnline(devId);
            L.i(TAG, "BLEOnlineState: " + isOnline);
            resultCallback.invoke(isOnline);
        }
    }

    /**
     * The listener is cached per device id so unsubscribe can hand the same instance back to the
     * manager. Each received byte array is sent as a hex string in a bleTransparentDataReport
     * event with devId and data.
     */
    @Override
    @ReactMethod
    public void subscribeBleTransparentDataReport(String devId) {
        // An empty id would cache a listener under a key no one can unsubscribe from, so it is
        // rejected early.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleDataTransferListener dataTransferListener = new OnBleDataTransferListener() {
                @Override
                public void onReceive(byte[] bytes) {
                    WritableMap params = Arguments.createMap();
                    params.putString("devId", devId);
                    params.putString("data", RCTBleHelper.getInstance().bytesToHexString(bytes));
                    bleTransparentDataReport(params);
                }
            };
            RCTBleHelper.getInstance().cacheDevDataTransferListener(devId, dataTransferListener);
            mThingBleManager.registerTransferListener(devId, dataTransferListener);
        }
    }

    /**
     * Does nothing when no listener was cached for this device, so repeated calls are harmless.
     */
    @Override
    @ReactMethod
    public void unsubscribeBleTransparentDataReport(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleDataTransferListener dataTransferListener = RCTBleHelper.getInstance().getDevDataTransferListener(devId);
            if (dataTransferListener != null) {
                RCTBleHelper.getInstance().removeCacheDevDataTransferListener(devId);
                mThingBleManager.unregisterTransferListener(devId, dataTransferListener);
            }
        }
    }


    /**
     * The hex string from JS is turned into bytes. On error JS receives only the second string the
     * SDK passes to onError.
     */
    @Override
    @ReactMethod
    public void publishBleTransparentData(String devId, String data, Callback success, Callback failed) {
        if (TextUtils.isEmpty(data)) {
            failed.invoke("data is empty");
            return;
        }
        if (mThingBleManager != null) {
            mThingBleManager.publishTransferData(devId, RCTBleHelper.getInstance().hexStringToBytes(data), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    failed.invoke(s1);
                }

                @Override
                public void onSuccess() {
                    success.invoke("");
                }
            });
        }
    }

    /**
     * Registers one response listener per subscribed device with the manager. The listener itself
     * filters reports by device id, so each cached listener must be removed separately.
     */
    @Override
    @ReactMethod
    public void subscribeBleTransparentPackReport(String devId) {
        L.i(getName(), "subscribeBleTransparentPackReport:"+devId);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleToDeviceListener packTransferListener = new OnBleToDeviceListener() {
                @Override
                public void onReceive(String s, DeviceDataBean deviceDataBean) {
                    // A report with an empty id is not filtered out, so it reaches every
                    // subscribed device's listener.
                    if (!TextUtils.isEmpty(s) && !devId.equals(s)) {
                        return;
                    }
                    L.i(getName(), "bleTransparentPackReport:"+RCTBleHelper.getInstance().bytesToHexString(deviceDataBean.getData()));
                    WritableMap params = Arguments.createMap();
                    params.putString("devId", devId);
                    params.putString("data", RCTBleHelper.getInstance().bytesToHexString(deviceDataBean.getData()));
                    bleTransparentPackReport(params);
                }
            };
            RCTBleHelper.getInstance().cacheDevPackTransferListener(devId, packTransferListener);
            // Registration takes no devId, so reports whose first onReceive argument names another
            // device are skipped. Every report from this listener is tagged with the devId captured here.
            mThingBleManager.registerBleRespListener(packTransferListener);
        }
    }

    /**
     * Removes the cached listener for this device from both the cache and the manager; other
     * devices' listeners stay registered.
     */
    @Override
    @ReactMethod
    public void unsubscribeBleTransparentPackReport(String devId) {
        L.i(getName(), "unsubscribeBleTransparentPackReport:"+devId);
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        if (mThingBleManager != null) {
            OnBleToDeviceListener packTransferListener = RCTBleHelper.getInstance().getDevPackTransferListener(devId);
            if (packTransferListener != null) {
                RCTBleHelper.getInstance().removeCacheDevPackTransferListener(devId);
                mThingBleManager.unRegisterBleRespListener(packTransferListener);
            }
        }
    }

    /**
     * Unlike publishBleTransparentData, this uses the transparent channel with a send listener and
     * null-checks both callbacks; onFailure passes the message text to JS and drops the code.
     */
    @Override
    @ReactMethod
    public void publishBleTransparentPack(String devId, String data, Callback success, Callback failed) {
        L.i(getName(), "publishBleTransparentPack:"+data);
        if (TextUtils.isEmpty(data)) {
            failed.invoke("data is empty");
            return;
        }

        if (mThingBleManager != null) {
            mThingBleManager.publishTransparentData(devId, RCTBleHelper.getInstance().hexStringToBytes(data), new OnBleSendChannelListener() {
                @Override
                public void onSuccess() {
                    L.i(getName(), "publishBleTransparentPack onSuccess");
                    if (success != null) {
                        success.invoke("");
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    L.e(getName(), "publishBleTransparentPack onFailure:"+s);
                    if (failed != null) {
                        failed.invoke(s);
                    }
                }
            });
        }
    }

    /**
     * Handled entirely by the helper, which receives the JS callback.
     */
    @Override
    @ReactMethod
    public void getEncryptLocalKeyWithDevId(String devId, String localKey, Callback resultCallback) {
        RCTBleHelper.getInstance().getEncryptLocalKeyWithDevId(devId, localKey, resultCallback);
    }

    /**
     * Copies "command" and "type" from the JS map and adds devId. The three big-data methods
     * differ only in the listener type they pass to postDataChannel, which sets the events they
     * can emit.
     */
    @Override
    @ReactMethod
    public void postBleBigDataChannel(String devId, ReadableMap params, Callback success, Callback failed) {
        if (mThingBleManager != null) {
            Map<String, Object> tmpParams = new HashMap<>();
            tmpParams.put("command", params.getString("command"));
            tmpParams.put("type", params.getInt("type"));
            tmpParams.put("devId", devId);

            mThingBleManager.postDataChannel(tmpParams, new DataChannelListener() {
                @Override
                public void onSuccess(String s) {
                    success.invoke(s);
                }

                @Override
                public void onFail(int i, String s) {
                    failed.invoke(s);
                }
            });
        }
    }

    /**
     * Progress goes out as onBleBigDataChannelProgress events with progress and devId. Success
     * returns an empty map and drops the map passed to onDataFinish.
     */
    @Override
    @ReactMethod
    public void postBleBigDataChannelWithProgress(String devId, ReadableMap params, Callback success, Callback failed) {
        if (mThingBleManager != null) {
            Map<String, Object> tmpParams = new HashMap<>();
            tmpParams.put("command", params.getString("command"));
            tmpParams.put("type", params.getInt("type"));
            tmpParams.put("devId", devId);
            mThingBleManager.postDataChannel(tmpParams, new DataCustomChannelListener() {
                @Override
                public void onDataFinish(Map<String, Object> map) {
                    success.invoke(Arguments.createMap());
                }

                @Override
                public void onProgress(int i) {
                    WritableMap bigDataParams = Arguments.createMap();
                    bigDataParams.putInt("progress", i);
                    bigDataParams.putString("devId", devId);
                    onBleBigDataChannelProgress(bigDataParams);
                }

                @Override
                public void onFail(int i, String s) {
                    failed.invoke(s);
                }
            });
        }
    }

    /**
     * Adds cloud-upload progress and received data-point events to the progress flow, and returns
     * the onDataFinish map to JS converted to a native map.
     */
    @ReactMethod
    @Override
    public void postBleBigDataChannelWithUploadCloudProgress(String devId, ReadableMap params, Callback success, Callback failed) {
        if (mThingBleManager != null) {
            Map<String, Object> tmpParams = new HashMap<>();
            tmpParams.put("command", params.getString("command"));
            tmpParams.put("type", params.getInt("type"));
            tmpParams.put("devId", devId);
            mThingBleManager.postDataChannel(tmpParams, new DataCustom2ChannelListener() {
                @Override
                public void onUploadProgress(int progress) {
                    WritableMap bigDataParams = Arguments.createMap();
                    bigDataParams.putInt("progress",progress);
                    bigDataParams.putString("devId", devId);
                    onBleBigDataChannelUploadCloudProgress(bigDataParams);

                }

                @Override
                public void onDpsReceived(List<ChannelDataDps> uploadData) {
                    WritableArray writableArray = Arguments.createArray();
                    if (uploadData != null && uploadData.size() > 0){
                        for (ChannelDataDps channelDataDps : uploadData) {
                            WritableMap map = Arguments.createMap();
                            map.putString("dpsTime",channelDataDps.getDpsTime());
                            map.putMap("dps", TRCTCommonUtil.parseToWritableMap(channelDataDps.getDps()));
                            writableArray.pushMap(map);
                        }
                    }
                    WritableMap map = Arguments.createMap();
                    map.putArray("data",writableArray);
                    onBleBigDataChannelDeviceToAppSuccess(map);
                }

                @Override
                public void onDataFinish(Map<String, Object> map) {
                    success.invoke(Arguments.makeNativeMap(map));
                }

                @Override
                public void onProgress(int i) {
                    WritableMap bigDataParams = Arguments.createMap();
                    bigDataParams.putInt("progress", i);
                    bigDataParams.putString("devId", devId);
                    onBleBigDataChannelProgress(bigDataParams);
                }

                @Override
                public void onFail(int i, String s) {
                    failed.invoke(s);
                }
            });
        }
    }

    /**
     * Each emit helper sends its params under an event name equal to its method name, and skips
     * when there is no React context.
     */
    @Override
    public void onBleBigDataChannelProgress(ReadableMap bigDataParams) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onBleBigDataChannelProgress", bigDataParams);
        }
    }

    /**
     * Also exposed as a ReactMethod, so JS can call it and get the same map back as a
     * bleConnectStatusChange event.
     */
    @Override
    @ReactMethod
    public void bleConnectStatusChange(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("bleConnectStatusChange", params);
        }
    }

    @Override
    @ReactMethod
    public void bleTransparentDataReport(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("bleTransparentDataReport", params);
        }
    }

    @Override
    @ReactMethod
    public void bleTransparentPackReport(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("bleTransparentPackReport", params);
        }
    }

    @Override
    public void onBleBigDataChannelUploadCloudProgress(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onBleBigDataChannelUploadCloudProgress", params);
        }
    }

    @Override
    public void onBleBigDataChannelDeviceToAppSuccess(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onBleBigDataChannelDeviceToAppSuccess", params);
        }
    }

    /**
     * JS looks the module up by this string, not by the class name, so changing it breaks every JS
     * caller.
     */
    @Override
    public String getName() {
        return "TYRCTBLEManager";
    }
}
