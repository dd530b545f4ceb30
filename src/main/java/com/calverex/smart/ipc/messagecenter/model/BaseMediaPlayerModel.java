package com.calverex.smart.ipc.messagecenter.model;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;

import java.util.List;

/**
 * Base of the message media models: the device, the presenter's handler that hears the results,
 * and the cloud message player of the camera SDK.
 */
public abstract class BaseMediaPlayerModel {

    protected final Context mContext;
    protected final String mDevId;
    protected final SafeHandler mHandler;
    protected IThingCloudVideo cloudVideo;
    private int lastMultipleSpeed = 1;

    public BaseMediaPlayerModel(Context ctx, String deviceId, SafeHandler handler) {
        mContext = ctx;
        mDevId = deviceId;
        mHandler = handler;
        cloudVideo = ThingIPCSdk.createCloudVideo(deviceId);
    }

    public SafeHandler getHandler() {
        return mHandler;
    }

    protected void setLastMultipleSpeed(int speed) {
        lastMultipleSpeed = speed;
    }

    protected int getLastMultipleSpeed() {
        return lastMultipleSpeed;
    }

    /** The players show neither the cloud banner nor the service status; nothing is asked. */
    public void getCloudBannerInfo(String devId) {
    }

    public void queryCloudServiceStatus(String devId) {
    }

    /** Deleting is the message list's part; the players send no delete. */
    public void deleteMessage(List<String> ids) {
    }

    public void onDestroy() {
        if (cloudVideo != null) {
            cloudVideo.audioClose();
            cloudVideo.registerP2PCameraListener(null);
        }
        cloudVideo = null;
    }
}
