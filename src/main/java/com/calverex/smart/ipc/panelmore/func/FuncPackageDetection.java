/*
 * Holds the package detection row's support and on state in two fields that its owner sets from
 * outside; isSupport reports the support field, which stays false until setSuuport(true). The row
 * draws the on state as it was when the list was built. A toggle doesn't change that state here:
 * it posts switchMsg with the wanted value to the screen's handler, and the row shows the new
 * state only after someone calls setOpen and the list is built again.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's package detection switch: whether it shows and is on is set from the cloud's
 * answers; switching tells the handler (the message, with the wanted state).
 */
public class FuncPackageDetection implements ICameraFunc {

    /**
     * The message number posted on a toggle; its obj carries the wanted state as a Boolean.
     */
    private final int switchMsg;
    private boolean suuport;
    private boolean open;

    public FuncPackageDetection(int switchMsg, MqttIPCCameraDeviceManager camera) {
        this.switchMsg = switchMsg;
    }

    public boolean isSuuport() {
        return suuport;
    }

    public void setSuuport(boolean suuport) {
        this.suuport = suuport;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String getId() {
        return "FuncPackageDetection";
    }

    @Override
    public boolean isSupport() {
        return suuport;
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem<?>> items = new ArrayList<>();
        items.add(new SwitchItem(getId(), context.getString(R.string.ipc_settings_package_detection), open));
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Clicks and other operation types are ignored.
        if (type == OPERATE_TYPE.SWITCH) {
            handler.sendMessage(handler.obtainMessage(switchMsg, status));
        }
    }
}
