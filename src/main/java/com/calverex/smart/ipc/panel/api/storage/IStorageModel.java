/*
 * Per-camera storage state behind the playback and cloud pages: lifecycle hooks, support checks by
 * device id, and boolean flags, each with a setter and getter, for control and watch permissions,
 * a missing SD card and the more-menu display.
 */
package com.calverex.smart.ipc.panel.api.storage;

import androidx.lifecycle.Lifecycle;

/**
 * Storage permissions and the "more" menus of SD-card playback and cloud storage of one camera.
 */
public interface IStorageModel {

    void attach(Lifecycle lifecycle);

    void onPause();

    void onResume();

    void detach();

    void onDestroy();

    /**
     * These three support checks take a device id; the permission flags below hold none.
     */
    boolean isSupportSdcardStorage(String devId);

    boolean isSupportStationSDState(String devId);

    boolean isSupportCloudStorage(String devId);

    void setHasCloudControlPermission(boolean hasCloudControl);

    boolean hasCloudControlPermission();

    void setHasSdcardControlPermission(boolean hasSdcardControl);

    boolean hasSdcardControlPermission();

    void setHasCloudWatchPermission(boolean hasCloudWatch);

    boolean hasCloudWatchPermission();

    void setHasSdcardWatchPermission(boolean hasSdcardWatch);

    boolean hasSdcardWatchPermission();

    void setHasNoSdcard(boolean hasNoSdcard);

    boolean hasNoSdcard();

    void setShowMorOfCloud(boolean isShow);

    boolean isShowMorOfCloud();

    void setShowMorOfPlayback(boolean isShow);

    boolean isShowMorOfPlayback();

    /**
     * Sets three SD-card menu abilities in one call: record settings, delete and download.
     */
    void setPlaybackRightMenuItemStatus(boolean isSupportSdcardRecordSet, boolean isSupportSdcardDelete, boolean isSupportSdcardDownload);

    boolean isShowMoreForPlayback();

    boolean isShowMoreForCloud();
}
