package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.panelimpl.binocular.data.listener.DefaultOnDeviceChangedListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Base of the camera settings lists' models: the camera's DPs over MQTT, whose reports come to
 * onDeviceDpUpdate, and results sent to the screen's handler (arg1 0: done).
 */
public abstract class BasePanelMoreModel {

    protected final Context mContext;
    protected final String mDevId;
    protected final SafeHandler mHandler;
    protected MqttIPCCameraDeviceManager mMQTTCamera;
    /** The camera as the home data knows it (null for a device outside the user's homes). */
    protected DeviceBean mDeviceBean;

    public BasePanelMoreModel(Context ctx, String devId, SafeHandler handler) {
        mContext = ctx;
        mDevId = devId;
        mHandler = handler;
        mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, new DefaultOnDeviceChangedListener() {
            @Override
            public void onDeviceDpUpdate(String dpCode) {
                BasePanelMoreModel.this.onDeviceDpUpdate(dpCode);
            }
        });
        mMQTTCamera.registorThingDeviceListener();
    }

    public String getDevId() {
        return mDevId;
    }

    /** A DP that the camera reported. */
    public void onDeviceDpUpdate(String dpCode) {
    }

    /** Tells the screen that the operation is done. */
    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, 0, 0, obj));
        }
    }

    public void onDestroy() {
        mMQTTCamera.unRegistorThingDeviceListener();
        mMQTTCamera.onDestroy();
    }
}
