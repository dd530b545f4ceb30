/*
 * Declares the operations that a home device list plugin implements. Every query takes an OwnerId
 * bean and returns device IDs, group IDs or a room list through its first callback, and the second
 * callback carries a raw ThingPluginResult. switchDeviceRoom takes a SwitchDeviceBean, and a pair
 * of methods registers and unregisters a list listener. Five callback-free methods receive change
 * bodies for shares, devices and groups.
 */
package com.calverex.smart.plugin.tunihomedevicelistmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.DeviceIdList;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.GroupIdList;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.OnDeviceAddBody;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.OnDeviceRemovedBody;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.OnGroupAddBody;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.OnGroupRemovedBody;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.OnShareListChangeBody;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.OwnerId;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.RoomList;
import com.calverex.smart.plugin.tunihomedevicelistmanager.bean.SwitchDeviceBean;

public interface ITUNIHomeDeviceListManagerSpec {
    void getDeviceIdList(OwnerId param, ITUNIChannelCallback<ThingPluginResult<DeviceIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getGroupIdList(OwnerId param, ITUNIChannelCallback<ThingPluginResult<GroupIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * The room-scoped query uses the same OwnerId input and DeviceIdList output type as the
     * whole-list query above.
     */
    void getDeviceIdsInRoom(OwnerId param, ITUNIChannelCallback<ThingPluginResult<DeviceIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getGroupIdsInRoom(OwnerId param, ITUNIChannelCallback<ThingPluginResult<GroupIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getRoomList(OwnerId param, ITUNIChannelCallback<ThingPluginResult<RoomList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * This method and the four add and remove methods below return void and take no callbacks,
     * receiving only the change body.
     */
    void onShareListChange(OnShareListChangeBody param);

    void switchDeviceRoom(SwitchDeviceBean param, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void onHomeDeviceAdd(OnDeviceAddBody param);

    void onHomeDeviceRemoved(OnDeviceRemovedBody param);

    void onHomeGroupAdd(OnGroupAddBody param);

    void onHomeGroupRemoved(OnGroupRemovedBody param);

    /**
     * Registration and unregistration both take an OwnerId, unlike the home data manager's
     * listener methods, which take only callbacks.
     */
    void registerHomeListListener(OwnerId param, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void unregisterHomeListListener(OwnerId param, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getDeviceIdListWithDevId(OwnerId param, ITUNIChannelCallback<ThingPluginResult<DeviceIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * The share queries return the same DeviceIdList and GroupIdList types as the non-share
     * queries.
     */
    void getShareDeviceIdList(OwnerId param, ITUNIChannelCallback<ThingPluginResult<DeviceIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getShareGroupIdList(OwnerId param, ITUNIChannelCallback<ThingPluginResult<GroupIdList>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);
}
