package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The devices of the logged-in user's homes, as the SDK knows them.
 */
public interface IThingHomeDataManager {

    /**
     * @return the device, or null when no home of the user holds it
     */
    DeviceBean getDeviceBean(String devId);

    /**
     * @return the home with its rooms and devices, or null when the user has no such home
     */
    HomeBean getHomeBean(long homeId);

    /**
     * @return the room of the home that holds the device, or null
     */
    RoomBean getRoomBeanByHomeInDevice(long homeId, String devId);

    /**
     * @return the room that holds the group, or null
     */
    RoomBean getGroupRoomBean(long groupId);

    /**
     * @return the user's role in the home (2 owner, 1 admin, 0 member), -999 when not a member
     */
    int getHomeRole(long homeId);

    /**
     * @return the devices and groups the user hid from the home's list, as last read, or null
     */
    java.util.List<DeviceAndGroupInHomeBean> getHidedDeviceGroupListCache(long homeId);
}
