package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.panelimpl.binocular.data.listener.DefaultOnDeviceChangedListener;

/**
 * Base of the camera settings lists' models: the camera's DPs over MQTT, whose reports come to
 * onDeviceDpUpdate, and results sent to the screen's handler (arg1 0: done).
 */
public abstract class BasePanelMoreModel {

    protected final Context mContext;
    protected final String mDevId;
    protected final SafeHandler mHandler;
    protected MqttIPCCameraDeviceManager mMQTTCamera;

    public BasePanelMoreModel(Context ctx, String devId, SafeHandler handler) {
        mContext = ctx;
        mDevId = devId;
        mHandler = handler;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, new DefaultOnDeviceChangedListener() {
            @Override
            public void onDeviceDpUpdate(String dpCode) {
                BasePanelMoreModel.this.onDeviceDpUpdate(dpCode);
            }
        });
        mMQTTCamera.registorThingDeviceListener();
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
