/*
 * Abstract panel model for a station camera that caches one device record, keeps it current from
 * event-bus notifications and relays changes to the UI as handler messages. The constructor loads
 * the record, closes the camera screen if there is none, then registers on the event bus and
 * starts an MQTT device manager whose listener callbacks here only log. onEventMainThread reloads
 * the record through reset and posts message codes. onResume and onPause toggle the foreground
 * flag. onDestroy unregisters both listeners and drops the record, after which every getter
 * returns null or false.
 */
package com.calverex.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class BaseStationModel extends BaseModel implements IPanelModel, CameraNotifyEvent, OnDeviceChangedListener {
    private String TAG = "BaseStationModel";

    protected IThingMqttCameraDeviceManager mMQTTGWCamera;

    protected DeviceBean mDeviceBean;

    /**
     * True between onResume and onPause; it starts false until the first onResume.
     */
    protected boolean isFont;

    /**
     * When the lookup finds no record, the camera screen is closed and the constructor returns
     * early, so no event-bus registration happens and mMQTTGWCamera stays null, which onDestroy
     * checks for.
     */
    public BaseStationModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        ThingSmartSdk.getEventBus().register(this);
        mMQTTGWCamera = new MqttIPCCameraDeviceManager(devId, this, 1, this);
        mMQTTGWCamera.registorThingDeviceListener();
    }

    /**
     * Returns false without reloading when no record is held, when the id names a different
     * device, or when the id is null or empty (a null id already fails the equals test). Otherwise
     * it re-fetches the record by id, which can come back null if the device is gone, and returns
     * true.
     */
    private boolean reset(String devid) {
        if (mDeviceBean == null || !mDeviceBean.getDevId().equals(devid)
                || TextUtils.isEmpty(devid)) {
            return false;
        }
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devid);
        return true;
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public boolean inOnline() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNofity) {
        // A removal closes the camera screen only when the removed id matches this device.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == cameraNofity.getAction()) {
            if (TextUtils.equals(cameraNofity.getDevId(), getDevId())) {
                ActivityUtils.finishCamera();
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == cameraNofity.getAction()) {
            boolean reset = reset(cameraNofity.getDevId());
            // This runs for every update, even one naming another device, while message 2070 below
            // is posted only when this device's record was reloaded.
            ThingP2PSdk.getP2P().setRemoteOnline(cameraNofity.getDevId());
            if (reset) {
                mHandler.sendEmptyMessage(2070);
            }
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == cameraNofity.getAction()) {
            // Network status is forwarded with its payload whatever device it names.
            mHandler.sendMessage(MessageUtil.getMessage(2095,
                    cameraNofity.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == cameraNofity.getAction()) {
            L.e("Station ", "DEVICE_STATUS " + cameraNofity.getDevId());
            boolean reset = reset(cameraNofity.getDevId());
            // A null record here, whether it was already null or the reload returned null, closes
            // the camera screen.
            if (mDeviceBean == null) {
                ActivityUtils.finishCamera();
            }
            if (reset) {
                mHandler.sendMessage(MessageUtil.getMessage(2097,
                        cameraNofity.getObj()));
            }
        }
    }

    @Override
    public void onDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorThingDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // With the record cleared, reset returns false for any later event, so no further reload
        // messages are posted.
        mDeviceBean = null;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public int getSdkProvider() {
        return 0;
    }

    @Override
    public void onPause() {
        isFont = false;
    }

    @Override
    public void onResume() {
        isFont = true;
    }

    /**
     * These listener callbacks only log; state changes reach the UI through onEventMainThread
     * instead.
     */
    @Override
    public void onDeviceDpUpdate(String dps) {
        L.d(TAG, "onDeviceDpUpdate:" + dps);
    }

    @Override
    public void onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved");
    }

    @Override
    public void onDeviceStatusChanged(boolean isOnline) {
        L.d(TAG, "onDeviceStatusChanged:" + isOnline);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean isOnline) {
        L.d(TAG, "onDeviceNetworkStatusChanged:" + isOnline);

    }

    @Override
    public void onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate");
    }
}
