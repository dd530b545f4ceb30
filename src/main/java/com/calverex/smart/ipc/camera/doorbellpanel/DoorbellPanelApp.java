/*
 * Handles the "camera_action_doorbell" route by opening a doorbell call screen. If a doorbell
 * screen is already marked active, a call with a different message id is refused with a toast, and
 * a failure event with reason 1004 is reported. Otherwise, MQTT-delivered calls open the screen at
 * once. Other calls first ask the server for the call status and fall back to the device panel
 * page. The new-style or old-style screen is chosen from a pack config flag, lock type and a
 * product id list, and the shared ActivityUtils state set before launch is cleared after one
 * second if no doorbell screen is on top.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.NewDoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.HashMap;
import java.util.Map;

public class DoorbellPanelApp extends ModuleApp {

    private static final String TAG = "DoorbellPanelApp";
    /**
     * One status business instance per module app object, reused for every server status request.
     */
    private DoorbellCallStatusBusiness business = new DoorbellCallStatusBusiness();

    private static final String MSG_TYPE_DOORLOCK = "doorlock";

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        L.i(TAG, "go " + url);
        // Any other URL is ignored entirely, including the push service stop at the end.
        if (TextUtils.equals(url, "camera_action_doorbell")) {
            // For this URL the bundle must be non-null, since it is read without a check.
            String devId = bundle.getString("extra_camera_uuid");
            String messageId = bundle.getString("msgid");
            int isFromMqtt = bundle.getInt("is_from_mqtt", 0);
            // The type defaults to empty, which never equals "doorlock", so a missing type never
            // forces the old style on the server path.
            String type = bundle.containsKey("extra_camera_type") ? bundle.getString("extra_camera_type") : "";
            // The lookup can yield null. A null bean skips the refusal and toast, and
            // isPidLimitedByLang then returns false.
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            // This reads the shared static state written by setInDoorbellActivity.
            if (ActivityUtils.isInDoorbellActivity()) {
                if (!TextUtils.isEmpty(devId)) {
                    L.i(TAG, "ac doorbell in calling messageId=" + messageId + ", current=" + ActivityUtils.getCurrentDoorbellMessageId());
                    // A repeat delivery of the call already being shown, with the same message id,
                    // is not refused. The failure event below is still sent for any non-empty
                    // devId.
                    if (deviceBean != null
                            && ThingIPCSdk.getDoorbell() != null
                            && !TextUtils.equals(messageId, ActivityUtils.getCurrentDoorbellMessageId())) {
                        ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
                        CameraToastUtil.showToast(context,
                                deviceBean.name + "\n" + context.getString(R.string.ipc_call_prompt)
                                ,
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    AbsCameraEventReportService service = (AbsCameraEventReportService)
                            MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
                    if (null != service) {
                        Map map = new HashMap();
                        map.put("errorReason", "1004");
                        map.put("type", type);
                        service.send43FailStatEvent(map);
                    }

                }
                // Returning here also skips stopping the push service.
                return;
            }
            // The key defaults to 0, so only an explicit value of 1 skips the server status check.
            if (isFromMqtt == 1) {
                L.i(TAG, "app is in foreground, skip getDoorbellCallStatus messageId=" + messageId);
                //do not request getDoorbellCallStatus when ac in foreground

                boolean isLock = false;
                // If the doorbell SDK or its manager is unavailable, the call is treated as a
                // lock. That makes the condition below false and selects
                // DoorBellDirectCameraActivity.
                if (null != ThingIPCSdk.getDoorbell() && null != ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance()) {
                    ThingDoorBellCallModel model = ThingIPCSdk.getDoorbell()
                            .getIPCDoorBellManagerInstance()
                            .getCallModelByMessageId(messageId);
                    if (model != null && TextUtils.equals(model.getType(), MSG_TYPE_DOORLOCK)) {
                        isLock = true;
                    }
                } else {
                    isLock = true;
                }

                boolean isNewStyle = PackConfig.getBoolean("new_ipc_call_style", true);
                // Example: flag true, not a lock and product id not listed gives
                // NewDoorBellDirectCameraActivity; any one of the three flipping gives the old
                // activity.
                L.i(TAG, "new_ipc_call_style" + isNewStyle + "isLock" + isLock + "isPidLimitedByLang" + isPidLimitedByLang(context, deviceBean));
                // show old style when current device pid is limited
                Class clazz = (isNewStyle && !isLock && !isPidLimitedByLang(context, deviceBean))
                        ? NewDoorBellDirectCameraActivity.class : DoorBellDirectCameraActivity.class;

                // The state is marked before launch, so a second call arriving while the screen
                // starts is refused as a different message id.
                setInDoorbellActivity(messageId);
                IntentUtils.startActivity(context, bundle, requestCode, clazz);
            } else {

                // The request is asynchronous, so route continues to the push service stop before
                // either callback runs. The callbacks reuse the captured bundle, requestCode and
                // context.
                business.getDoorbellCallStatus(devId, new Business.ResultListener<JSONObject>() {

                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject o, String errorMessage) {
                        L.e(TAG, "getDoorbellCallStatus failure messageId=" + messageId + ", errorCode=" + bizResponse.errorCode
                                + ", errorMsg=" + bizResponse.errorMsg);
                        // A failed request sends the user to the device panel through the app
                        // scheme URL.
                        UrlRouter.execute(context, UrlRouter.getScheme() + "://panel?devId=" + devId);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject data, String apiName) {
                        L.i(TAG, "getDoorbellCallStatus success messageId=" + messageId);
                        if (data != null && data.containsKey("callStatus")) {
                            int status = data.getIntValue("callStatus");
                            L.i(TAG, "doorbell calling status=" + status);
                            // Only status 0 opens the call screen. Status 3 gets its own toast,
                            // every other non-zero value shows the hang-up toast, and both then
                            // open the panel.
                            if (status == 0) {
                                // On this path the lock check uses the bundle type rather than the
                                // SDK call model.
                                boolean isLock = TextUtils.equals(type, MSG_TYPE_DOORLOCK);
                                boolean isNewStyle = PackConfig.getBoolean("new_ipc_call_style", true);
                                L.i(TAG, "new_ipc_call_style" + isNewStyle + "isLock" + isLock + "isPidLimitedByLang" + isPidLimitedByLang(context, deviceBean));
                                // show old style when current device pid is limited
                                Class clazz = (isNewStyle && !isLock && !isPidLimitedByLang(context, deviceBean))
                                        ? NewDoorBellDirectCameraActivity.class : DoorBellDirectCameraActivity.class;

                                setInDoorbellActivity(messageId);
                                IntentUtils.startActivity(context, bundle, requestCode, clazz);
                            } else {
                                if (status == 3) {
                                    CameraToastUtil.showToast(context, R.string.ipc_video_call_accepted_warning);
                                } else {
                                    CameraToastUtil.showToast(context, R.string.ipc_toast_hungup);
                                }
                                UrlRouter.execute(context, UrlRouter.getScheme() + "://panel?devId=" + devId);
                            }

                        } else {
                            // A null response or a missing callStatus key is handled like a
                            // request failure.
                            L.e(TAG, "getDoorbellCallStatus data is null");
                            UrlRouter.execute(context, UrlRouter.getScheme() + "://panel?devId=" + devId);
                        }
                    }
                });
            }

            // This is reached for both the MQTT path and the server path, but not when a doorbell
            // screen was already active.
            AbsCameraPushService service = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
            if (null != service) {
                service.stopThingCameraService();
            } else {
                L.e(TAG, "impl of AbsCameraPushService not found");
            }
        }
    }

    /**
     * should show old style when current device pid is limited
     */
    private boolean isPidLimitedByLang(Context context, DeviceBean deviceBean) {
        // A null device or an empty product id is never treated as limited.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getProductId())) {
            return false;
        }

        // The resource holds a comma-separated list, and each entry is trimmed. For example, with
        // "p1, p2" and product id "p2", the entry " p2" trims to "p2" and the method returns true.
        String limitPids = context.getString(R.string.ipc_call_limit_pids);
        if (TextUtils.isEmpty(limitPids)) {
            return false;
        }
        for (String pid : limitPids.split(",")) {
            if (pid.trim().equals(deviceBean.getProductId())) {
                return true;
            }
        }
        return false;
    }

    private void setInDoorbellActivity(final String currentMessageId) {
        ActivityUtils.setInDoorbellActivity(true);
        ActivityUtils.setCurrentDoorbellMessageId(currentMessageId);
        // Restore the status after the start fails
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkDoorbellCalling()) {
                    ActivityUtils.setInDoorbellActivity(false);
                    ActivityUtils.setCurrentDoorbellMessageId(null);
                }
            }
        }, 1000);
    }

    private boolean checkDoorbellCalling() {
        String topActivityName = AppUtils.getTopActivityName();
        // A missing top activity name counts as no call in progress.
        if (TextUtils.isEmpty(topActivityName)) {
            return false;
        }
        if (TextUtils.equals(topActivityName, DoorBellDirectCameraActivity.class.getName())
                || TextUtils.equals(topActivityName, NewDoorBellDirectCameraActivity.class.getName())) {
            return true;
        }
        return false;
    }
}
