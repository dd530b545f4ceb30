package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** A settings list of options of one DP (recording length, PIR alarm interval). */
public interface ICameraRecordingTimeModel {

    List<IDisplayableItem<?>> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    void onOperateClickItem(String id);

    void onProgressChanged(String id, int progress, IPublishDpsCallback callback);
}
