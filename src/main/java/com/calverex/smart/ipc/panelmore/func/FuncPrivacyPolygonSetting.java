/*
 * Builds a click row for the camera's privacy zones. Both its support and its shown count come
 * from the DP multi_privacy_area as the MQTT device manager holds it, and the count is read anew
 * each time the list is built. A click posts MSG_CLICK to the screen's handler with no data
 * attached.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.ClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy zones row (DP multi_privacy_area): shows how many zones the camera keeps; a click
 * asks the handler to open the zone editor.
 */
public class FuncPrivacyPolygonSetting implements ICameraFunc {

    private static final String DP = "multi_privacy_area";
    private static final int MSG_CLICK = 1688;

    private final MqttIPCCameraDeviceManager mMQTTCamera;

    public FuncPrivacyPolygonSetting(MqttIPCCameraDeviceManager camera) {
        mMQTTCamera = camera;
    }

    @Override
    public String getId() {
        return "FuncPrivacyPolygonSetting";
    }

    @Override
    public boolean isSupport() {
        return mMQTTCamera.querySupportByDPCode(DP);
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        String zones = mMQTTCamera.queryValueByDPCode(DP, String.class);
        // The DP holds a JSON array with one element per zone, so a value of two objects in
        // brackets shows 2. A null or empty value counts as 0 zones and is never parsed.
        JSONArray list = zones == null || zones.isEmpty() ? null : JSON.parseArray(zones);
        List<IDisplayableItem<?>> items = new ArrayList<>();
        items.add(new ClickItem(getId(), context.getString(R.string.ipc_settings_privacy_zone_setting),
                String.valueOf(list == null ? 0 : list.size())));
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        if (type == OPERATE_TYPE.CLICK) {
            // Switch and other operation types do nothing here.
            handler.sendEmptyMessage(MSG_CLICK);
        }
    }
}
