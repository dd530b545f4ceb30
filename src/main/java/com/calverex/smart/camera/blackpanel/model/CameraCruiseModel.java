/*
 * Handles cruise, motion-tracking and human-filter settings for one camera panel. It turns UI
 * calls into data-point publishes and reads through the PTZ manager of the inherited mMQTTCamera,
 * and it turns device updates and publish errors into handler messages. Each message code stands
 * for one setting: 7010 human filter, 7011 motion tracking, 7101 cruise switch, 7102 cruise mode,
 * 7103 time mode, 7104 custom time and 7004 cruise status. In those messages, arg1 0 marks an
 * update and 1 a failure. The constructor registers the object as a PTZ listener, and onDestroy
 * must run to remove it.
 */
package com.calverex.smart.camera.blackpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.sdk.api.IResultCallback;

public class CameraCruiseModel extends BaseMqttModel implements ICameraCruiseModel, CameraNotifyEvent, IThingIPCPTZListener {

    private static final String TAG = "CameraCruiseModel";


    public CameraCruiseModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);

        // Registration is what routes device data-point changes into onPTZDeviceDpUpdate.
        mMQTTCamera.getPtzManager().addPTZListener(this);

    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // Notify events reach every subscriber; only those stamped with this instance's identity
        // hash are handled.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (notifyModel.getAction()) {
            case HUNAN_FILTER:
                // Status 1 maps to arg1 0 and any other status to arg1 1; the payload object is
                // passed through unchanged.
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(7010, 0, notifyModel.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(7010, 1, notifyModel.getObj()));
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void enableHumanFilterSwitch(boolean status) {
        mMQTTCamera.enableHumanFilterSwitch(status);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public boolean isHumanFilterOpen() {
        // An unsupported device reads as off without asking for the filter state.
        if (!mMQTTCamera.isSupportHumanFilter()) {
            return false;
        }
        return mMQTTCamera.isHumanFilterOpen();
    }


    @Override
    public void enableMotionTracking(boolean status) {
        // Success posts nothing here; only an error posts 7011 with arg1 1.
        mMQTTCamera.getPtzManager().publishDps("motion_tracking", status, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7011, 1, null));
            }
        });
    }

    @Override
    public boolean isMotionTracking() {
        // A value not yet reported (null) counts as false.
        Boolean value = mMQTTCamera.getPtzManager().getCurrentValue("motion_tracking", Boolean.class);
        return Boolean.TRUE.equals(value);
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mMQTTCamera.getPtzManager().querySupportByDPCode("motion_tracking");
    }

    @Override
    public void enableCameraCruiseSwitch(boolean status) {
        mMQTTCamera.getPtzManager().publishDps("cruise_switch", status, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7101, 1, null));
            }
        });
    }

    @Override
    public boolean isCameraCruiseOpen() {
        Boolean value = mMQTTCamera.getPtzManager().getCurrentValue("cruise_switch", Boolean.class);

        return Boolean.TRUE.equals(value);
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        return mMQTTCamera.getPtzManager().querySupportByDPCode("cruise_switch");
    }

    @Override
    public Object getCruiseMode() {
        // Returns the raw reported string, or null if none was reported.
        return mMQTTCamera.getPtzManager().getCurrentValue("cruise_mode", String.class);
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode memoryCruiseMode) {
        // An error code of "-1432" shows the memory-point-limit toast instead of posting the 7102
        // failure.
        mMQTTCamera.getPtzManager().setCruiseMode(memoryCruiseMode.getDpValue(), new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                if ("-1432".equals(code)) {
                    CameraToastUtil.showToast(mContext, R.string.ipc_errmsg_cruise_memorypint_limit);
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(7102, 1, null));
                }
            }
        });
    }

    @Override
    public Object getCruiseTimeMode() {
        return mMQTTCamera.getPtzManager().getCurrentValue("cruise_time_mode", String.class);
    }

    @Override
    public String getCruiseCustomTime() {
        return mMQTTCamera.getPtzManager().getCurrentValue("cruise_time", String.class);
    }

    @Override
    public void setCruise24Hours() {
        // Publishes the string "0" as the time mode; a failure posts 7103 with arg1 1.
        mMQTTCamera.getPtzManager().publishDps("cruise_time_mode", "0", new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7103, 1, null));
            }
        });
    }

    @Override
    public void setCruiseTiming(String startDate, String endDate) {
        mMQTTCamera.getPtzManager().setCruiseTiming(startDate, endDate, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                // A timing failure posts both 7103 and 7104 failures, so handlers for both the
                // time mode and the custom time are told.
                mHandler.sendMessage(MessageUtil.getMessage(7103, 1, null));
                mHandler.sendMessage(MessageUtil.getMessage(7104, 1, null));
            }
        });
    }


    public void onPTZDeviceDpUpdate(String code) {
        // Also stops a null code before the switch, where a null String would throw; codes not
        // listed below are ignored.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        switch (code) {
            case "cruise_status":
                // 巡航状态
                String cruiseStatus = mMQTTCamera.getPtzManager().getCurrentValue("cruise_status", String.class);
                // Passes the status string as the payload, which may be null.
                mHandler.sendMessage(MessageUtil.getMessage(7004, 0, cruiseStatus));
                break;
            case "cruise_mode":
                //巡航模式改变
                mHandler.sendMessage(MessageUtil.getMessage(7102, 0, null));
                break;
            case "cruise_time_mode":
                mHandler.sendMessage(MessageUtil.getMessage(7103, 0, null));
                break;
            case "cruise_time":
                // 自定义定时
                mHandler.sendMessage(MessageUtil.getMessage(7104, 0, null));
                break;
            case "cruise_switch":
                // 巡航开关
                boolean cruiseSwitch = Boolean.TRUE.equals(mMQTTCamera.getPtzManager().getCurrentValue("cruise_switch", Boolean.class));
                mHandler.sendMessage(MessageUtil.getMessage(7101, 0, Boolean.valueOf(cruiseSwitch)));
                break;
            case "motion_tracking":
                mHandler.sendMessage(MessageUtil.getMessage(7011, 0, null));
                break;
        }
    }

    public void onEvent(SelfRemove event) {
        // Only sets the inherited selfRemove flag.
        selfRemove = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base cleanup so the manager stops calling back into this destroyed
        // model.
        mMQTTCamera.getPtzManager().removePTZListener(this);
    }
}
