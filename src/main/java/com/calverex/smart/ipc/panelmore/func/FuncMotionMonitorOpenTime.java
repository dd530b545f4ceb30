/*
 * Adds a schedule row under the switch while the switch reads on; clicks on that row post gotoMsg,
 * and everything else goes to the base switch handling.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.ClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * The detection schedule switch (DP motion_timer_switch), shown while the cloud timer may be
 * shown; when on, a row with the schedule (DP motion_timer_setting) whose click asks the handler
 * to open it.
 */
public class FuncMotionMonitorOpenTime extends FuncCommonSwitchItem {

    /**
     * Distinct from the switch's id so onOperate can route the schedule row's clicks.
     */
    private static final String SETTING_ID = "FuncMotionMonitorOpenTimeSetting";

    private final int gotoMsg;
    /**
     * Mutable so setSupport can change visibility after construction.
     */
    private boolean support;

    public FuncMotionMonitorOpenTime(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera, int gotoMsg, boolean isShowCloudTimer) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_motion_timer, "motion_timer_switch", "FuncMotionMonitorOpenTime");
        this.gotoMsg = gotoMsg;
        this.support = isShowCloudTimer;
    }

    @Override
    public boolean isSupport() {
        // Both the flag and the camera having motion_timer_switch are required.
        return support && super.isSupport();
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem<?>> items = super.getDisplayableItemClassType(context);
        // Reads the stored DP, so the schedule row appears only after the list is rebuilt with the
        // switch on.
        if (getCurrentValue()) {
            // A missing schedule shows as empty text.
            String schedule = mMQTTCamera.queryValueByDPCode("motion_timer_setting", String.class);
            items.add(new ClickItem(SETTING_ID, context.getString(R.string.ipc_settings_motion_timer_setting),
                    schedule == null ? "" : schedule));
        }
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Returns early so a schedule click never reaches the base switch handling.
        if (SETTING_ID.equals(id) && type == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(gotoMsg);
            return;
        }
        super.onOperate(id, type, status, handler);
    }
}
