/*
 * Builds one check row per allowed value of a DP, taking the values from DpSchema and checking the
 * row equal to the camera's current value; any click only posts a fixed message to the handler.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one enum DP as a list of options (ids: the func's id and the value), the camera's
 * value checked; a click on the func's own id tells the handler (the message).
 */
abstract class DpSelectFunc implements ICameraFunc {

    private final MqttIPCCameraDeviceManager mMQTTCamera;
    private final String dpCode;
    private final int clickMsg;

    DpSelectFunc(MqttIPCCameraDeviceManager camera, String dpCode, int clickMsg) {
        this.mMQTTCamera = camera;
        this.dpCode = dpCode;
        this.clickMsg = clickMsg;
    }

    @Override
    public String getId() {
        // Each subclass gets its class name as id, and option rows use it as a prefix: class X
        // with option low gives id Xlow.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isSupport() {
        return mMQTTCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        Object value = mMQTTCamera.queryValueByDPCode(dpCode, Object.class);
        // The value is compared as text, so a numeric DP value 1 checks option "1"; no value
        // leaves every row unchecked.
        String current = value == null ? null : String.valueOf(value);
        List<IDisplayableItem<?>> items = new ArrayList<>();
        for (String option : DpSchema.range(mMQTTCamera.getDevId(), dpCode)) {
            items.add(new CheckItem(getId() + option, option, option.equals(current)));
        }
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // The id is not checked, so a click on any option row sends the same empty message, and
        // the handler must find the choice itself.
        if (type == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(clickMsg);
        }
    }
}
