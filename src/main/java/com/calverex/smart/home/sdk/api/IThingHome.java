package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;

/**
 * One home of the logged-in user.
 */
public interface IThingHome {

    void getHomeDetail(IThingHomeResultCallback callback);

    // The home's pushed changes: listeners are kept per home until unregistered.

    void registerHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeExListener listener);

    void unRegisterHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeExListener listener);

    void registerHomeRelationUpdateListener(IThingHomeRelationUpdateListener listener);

    void unRegisterHomeRelationUpdateListener(IThingHomeRelationUpdateListener listener);

    void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback listener);

    void unRegisterUpgradeStatusListener(IThingDeviceUpgradeStatusCallback listener);

    void registerProductWarnListener(IWarningMsgListener listener);

    void unRegisterProductWarnListener(IWarningMsgListener listener);

    /** The devices and groups the user hid from the home's list. */
    void queryHidedDeviceGroupList(IThingResultCallback<ArrayList<DeviceAndGroupInHomeBean>> callback);
}
