/*
 * Shows one switch row whose state is the camera's boolean DP; a SWITCH operation publishes the
 * new state through the MQTT device manager and reports the result to the handler as succMsg, or
 * as failMsg carrying the error code.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings row with a switch for one boolean DP of the camera: shown when the camera has the
 * DP; switching publishes it, and the handler hears the success or failure message.
 */
public class FuncCommonSwitchItem implements ICameraFunc {

    /**
     * These are the default messages for rows built with the four-argument public constructor.
     */
    static final int MSG_OPERATE_SUCC = 1679;
    static final int MSG_OPERATE_FAIL = 1680;

    protected final MqttIPCCameraDeviceManager mMQTTCamera;
    private final int titleRes;
    private final String dpCode;
    private final String id;
    private final int succMsg;
    private final int failMsg;

    public FuncCommonSwitchItem(MqttIPCCameraDeviceManager camera, int titleRes, String dpCode, String id) {
        this(MSG_OPERATE_SUCC, MSG_OPERATE_FAIL, camera, titleRes, dpCode, id);
    }

    /**
     * Package-private, so only classes in this package choose their own messages.
     */
    FuncCommonSwitchItem(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera, int titleRes, String dpCode, String id) {
        this.succMsg = succMsg;
        this.failMsg = failMsg;
        this.mMQTTCamera = camera;
        this.titleRes = titleRes;
        this.dpCode = dpCode;
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isSupport() {
        return mMQTTCamera.querySupportByDPCode(dpCode);
    }

    /** Whether the DP is on now. */
    public boolean getCurrentValue() {
        // A missing DP value compares as off instead of failing on unboxing null.
        return Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(dpCode, Boolean.class));
    }

    /**
     * Overridable so a subclass can change the title; getDisplayableItemClassType reads it on each
     * build.
     */
    protected int getTitleRes() {
        return titleRes;
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem<?>> items = new ArrayList<>();
        items.add(new SwitchItem(id, context.getString(getTitleRes()), getCurrentValue()));
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Clicks and other operation types publish nothing.
        if (type != OPERATE_TYPE.SWITCH) {
            return;
        }
        // Sends the status the row reports, not a toggle of the stored value, so repeated events
        // publish the same state.
        mMQTTCamera.publishDP(dpCode, status, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(succMsg);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                // The error code travels as the message's obj; the error text is dropped.
                handler.sendMessage(handler.obtainMessage(failMsg, errorCode));
            }
        });
    }
}
