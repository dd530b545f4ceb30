package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.ClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings row for one enum DP of the camera: shows the value the camera has; a click tells the
 * handler (the message, with this func) to open the choice of the DP's values (the given range,
 * else the range of the product's DP schema); choose(value) publishes one.
 */
public class FuncCommonEnumItem implements ICameraFunc {

    protected final MqttIPCCameraDeviceManager mMQTTCamera;
    private final int clickMsg;
    private final int titleRes;
    private final String dpCode;
    private final List<String> range;
    private final String id;

    public FuncCommonEnumItem(int clickMsg, MqttIPCCameraDeviceManager camera, int titleRes, String dpCode,
                              List<String> range, String id) {
        this.clickMsg = clickMsg;
        this.mMQTTCamera = camera;
        this.titleRes = titleRes;
        this.dpCode = dpCode;
        this.range = range;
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

    public String getCurrentValue() {
        Object value = mMQTTCamera.queryValueByDPCode(dpCode, Object.class);
        return value == null ? "" : String.valueOf(value);
    }

    /** The values the DP can take. */
    public List<String> getRange() {
        return range != null ? range : DpSchema.range(mMQTTCamera.getDevId(), dpCode);
    }

    /** Publishes one of the DP's values; a value outside its range is refused. */
    public boolean choose(String value, com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback callback) {
        if (!getRange().contains(value)) {
            return false;
        }
        mMQTTCamera.publishDP(dpCode, value, callback);
        return true;
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem<?>> items = new ArrayList<>();
        items.add(new ClickItem(id, context.getString(titleRes), getCurrentValue()));
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        if (type == OPERATE_TYPE.CLICK) {
            handler.sendMessage(handler.obtainMessage(clickMsg, this));
        }
    }
}
