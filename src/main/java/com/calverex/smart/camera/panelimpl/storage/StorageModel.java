/*
 * Tracks storage capabilities and panel flags for one camera device, and decides whether the
 * "more" menus for SD-card playback and for cloud storage should be shown. The constructor always
 * creates an MQTT device manager for the device. When the device's SDK provider is 3, it also
 * creates a second manager on the parent gateway. SD-card support asks the device manager first
 * and falls back to the gateway's station SD state. Callers set the permission, card-presence and
 * menu-item flags, and the two isShowMore methods combine them with the live support checks.
 * onDestroy unregisters and destroys both managers.
 */
package com.calverex.smart.camera.panelimpl.storage;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.storage.IStorageModel;
import com.calverex.smart.sdk.bean.DeviceBean;

public class StorageModel implements IStorageModel, OnDeviceChangedListener {

    private final static String TAG = "[STORAGE]StorageModel";

    /**
     * Starts true, so the playback "more" item stays hidden until a caller reports a card with
     * setHasNoSdcard(false).
     */
    private boolean mHasNoSdcard = true;
    /**
     * All permission flags start false, and both isShowMore methods need watch and control
     * permission, so they return false until the matching setters have been called.
     */
    private boolean mHasCloudWatchPermission = false;
    private boolean mHasSdcardWatchPermission = false;
    private boolean mHasCloudControlPermission = false;
    private boolean mHasSdcardControlPermission = false;
    /**
     * The show-more flags only allow a menu; the other conditions in isShowMoreForPlayback and
     * isShowMoreForCloud must still hold.
     */
    private boolean mShowCloudMoreItem = true;
    private String mDeviceId;
    private boolean mShowPlaybackMoreItem = true;
    private boolean mIsSupportSdcardRecordSet = false;
    private boolean mIsSupportSdcardDelete = false;
    private boolean mIsSupportSdcardDownload = false;
    /**
     * Taken from the device bean; it stays 0 when no bean is found, and only the value 3 adds a
     * gateway manager.
     */
    protected int sdkProvider;
    protected DeviceBean mDeviceBean;

    protected IThingMqttCameraDeviceManager mMQTTCamera;
    /**
     * Non-null only for provider 3, so without a gateway isSupportStationSDState returns false.
     */
    protected IThingMqttCameraDeviceManager mMQTTGWCamera;

    protected String parentId;
    protected String mNodeId;


    public StorageModel(String devId) {
        this.mDeviceId = devId;
        // The int argument is 0 here and 1 for the gateway manager below; the model itself is
        // passed in two argument positions.
        this.mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, this);
        this.mMQTTCamera.registorThingDeviceListener();
        this.mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // With no cached bean, provider, parentId and mNodeId stay unset and no gateway manager
        // exists, so SD support depends only on the device manager.
        if (mDeviceBean == null)
            return;
        sdkProvider = CameraConstant.getSdkProvider(mDeviceBean);
        // Provider 3: also listen on the parent gateway's MQTT channel
        if (sdkProvider == 3) {
            parentId = mDeviceBean.getParentDevId();
            mNodeId = mDeviceBean.getNodeId();
            // The gateway manager is keyed by the parent device id, not by this device's id.
            this.mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this, 1, this);
            this.mMQTTGWCamera.registorThingDeviceListener();
        }
    }

    @Override
    public void attach(Lifecycle lifecycle) {

    }

    @Override
    public void onDeviceInfoUpdate() {

    }

    @Override
    public void onDeviceRemoved() {

    }

    @Override
    public void onDeviceStatusChanged(boolean isOnline) {

    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean isOnline) {

    }

    @Override
    public void onDeviceDpUpdate(String dps) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void onDestroy() {
        // Each manager is unregistered before it is destroyed; the null check on the gateway
        // manager covers devices that are not provider 3.
        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorThingDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorThingDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // Clearing the bean also turns off the parent fallback in isSupportSdcardStorage after
        // destruction.
        mDeviceBean = null;
    }

    @Override
    public boolean isSupportSdcardStorage(String devId) {
        // The devId argument is ignored; the answer comes from this model's own managers and bean.
        boolean isSupportSDcard = false;
        if (mMQTTCamera != null) {
            isSupportSDcard = mMQTTCamera.isSupportSDcardStatus();
        }
        // Fallback example: the device manager reports false and the bean's parent id is "gw"; the
        // result is then whatever the gateway manager reports, and false if the parent id is empty
        // or there is no bean.
        if (!isSupportSDcard) {
            if (this.mDeviceBean == null || TextUtils.isEmpty(this.mDeviceBean.getParentDevId())) {
                return false;
            }
            isSupportSDcard = isSupportStationSDState(mDeviceBean.getParentDevId());
        }
        return isSupportSDcard;
    }

    @Override
    public boolean isSupportStationSDState(String devId) {
        // The devId argument is ignored here as well; only the gateway manager created in the
        // constructor is asked.
        if (mMQTTGWCamera != null) {
            return mMQTTGWCamera.isSupportStationSDState();
        }
        return false;
    }

    @Override
    public boolean isSupportCloudStorage(String devId) {
        IThingIPCCloud cloudService = ThingIPCSdk.getCloud();
        // Reports false when the cloud service is not available, instead of failing.
        return cloudService != null && cloudService.isSupportCloudStorage(devId);
    }

    @Override
    public void setHasCloudControlPermission(boolean hasCloudControl) {
        mHasCloudControlPermission = hasCloudControl;
    }

    @Override
    public boolean hasCloudControlPermission() {
        return mHasCloudControlPermission;
    }

    @Override
    public void setHasSdcardControlPermission(boolean hasSdcardControl) {
        mHasSdcardControlPermission = hasSdcardControl;
    }

    @Override
    public boolean hasSdcardControlPermission() {
        return mHasSdcardControlPermission;
    }

    @Override
    public void setHasCloudWatchPermission(boolean hasCloudWatch) {
        mHasCloudWatchPermission = hasCloudWatch;
    }

    @Override
    public boolean hasCloudWatchPermission() {
        return mHasCloudWatchPermission;
    }

    @Override
    public void setHasSdcardWatchPermission(boolean hasSdcardWatch) {
        mHasSdcardWatchPermission = hasSdcardWatch;
    }

    @Override
    public boolean hasSdcardWatchPermission() {
        return mHasSdcardWatchPermission;
    }

    @Override
    public void setHasNoSdcard(boolean hasNoSdcard) {
        mHasNoSdcard = hasNoSdcard;
    }

    @Override
    public boolean hasNoSdcard() {
        return mHasNoSdcard;
    }

    @Override
    public void setShowMorOfCloud(boolean isShow) {
        mShowCloudMoreItem = isShow;
    }

    @Override
    public boolean isShowMorOfCloud() {
        return mShowCloudMoreItem;
    }

    @Override
    public void setShowMorOfPlayback(boolean isShow) {
        mShowPlaybackMoreItem = isShow;
    }

    @Override
    public boolean isShowMorOfPlayback() {
        return mShowPlaybackMoreItem;
    }

    @Override
    public void setPlaybackRightMenuItemStatus(boolean isSupportSdcardRecordSet, boolean isSupportSdcardDelete, boolean isSupportSdcardDownload) {
        mIsSupportSdcardRecordSet = isSupportSdcardRecordSet;
        mIsSupportSdcardDelete = isSupportSdcardDelete;
        mIsSupportSdcardDownload = isSupportSdcardDownload;
    }

    @Override
    public boolean isShowMoreForPlayback() {
        boolean isSupportSdcard = isSupportSdcardStorage(mDeviceId);
        // True when at least one of the three actions is supported, despite the "All" in its name.
        boolean isAllRightMenuItemEnabled = mIsSupportSdcardRecordSet || mIsSupportSdcardDelete || mIsSupportSdcardDownload;
        L.i(TAG, "isShowMoreForPlayback"
                + ",hasSdcardWatchPermission=" + mHasSdcardWatchPermission
                + ",hasSdcardControlPermission=" + mHasSdcardControlPermission
                + ",hasNoSdcard=" + mHasNoSdcard
                + ",isSupportSdcard=" + isSupportSdcard
                + ",isShowPlaybackMoreItem=" + mShowPlaybackMoreItem
                + ",isAllRightMenuItemEnabled=" + isAllRightMenuItemEnabled
                + ",isSupportSdcardRecordSet=" + mIsSupportSdcardRecordSet
                + ",isSupportSdcardDelete=" + mIsSupportSdcardDelete
                + ",isSupportSdcardDownload=" + mIsSupportSdcardDownload
        );
        // All six conditions must hold; for example, full permissions with a card present but none
        // of the three actions supported still hides the menu.
        return mShowPlaybackMoreItem && isSupportSdcard && mHasSdcardWatchPermission && mHasSdcardControlPermission && !mHasNoSdcard && isAllRightMenuItemEnabled;
    }

    @Override
    public boolean isShowMoreForCloud() {
        boolean isSupportCloudStorage = isSupportCloudStorage(mDeviceId);
        L.i(TAG, "isShowMoreForCloud"
                + ",hasCloudWatchPermission=" + mHasCloudWatchPermission
                + ",hasCloudControlPermission=" + mHasCloudControlPermission
                + ",isSupportCloud=" + isSupportCloudStorage
                + ",isShowMorOfCloud=" + mShowCloudMoreItem
        );
        // Cloud needs four conditions and, unlike playback, checks neither card presence nor
        // per-action support.
        return mShowCloudMoreItem && isSupportCloudStorage && mHasCloudWatchPermission && mHasCloudControlPermission;
    }

}
