package com.calverex.smart.camera.base.model;

import android.content.Context;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Base of the panel models that talk to one camera over MQTT. It listens on the event bus for the
 * camera's notify events: a removed device closes the camera screens unless the user removed it
 * here (selfRemove), an update refreshes the cached bean.
 */
public abstract class BaseMqttModel extends BaseModel implements CameraNotifyEvent {

    protected final String mDevId;
    protected IThingMqttCameraDeviceManager mMQTTCamera;
    protected DeviceBean mDeviceBean;
    protected boolean selfRemove;

    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0);
        mMQTTCamera.registorThingDeviceListener();
        ThingSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        if (!mDevId.equals(notifyModel.getDevId())) {
            return;
        }
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == notifyModel.getAction() && !selfRemove) {
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == notifyModel.getAction()) {
            mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        }
    }

    @Override
    public void onDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        mMQTTCamera.unRegistorThingDeviceListener();
        mMQTTCamera.onDestroy();
    }
}
