package com.calverex.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One function of a camera settings list: whether the camera has it, the rows that show it, and
 * what a row's click, switch or check does (results go to the screen's handler).
 */
public interface ICameraFunc {

    enum OPERATE_TYPE {
        CLICK,
        SWITCH,
        CHECK
    }

    String getId();

    boolean isSupport();

    List<IDisplayableItem<?>> getDisplayableItemClassType(Context context);

    void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler);
}
