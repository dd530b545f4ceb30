package com.calverex.smart.ipc.panelmore.contract;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface CameraPrivacyZoneContract {

    /** The privacy zone settings list: the switch and the zones row. */
    interface Model {

        String getDevId();

        List<IDisplayableItem<?>> getListShowData();

        void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);
    }
}
