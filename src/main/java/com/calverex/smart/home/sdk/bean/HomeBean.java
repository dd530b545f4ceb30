/*
 * Mutable holder of a home, filled by the JSON mapping in ThingHomeDataManagerImpl by property
 * name: its id, name, mode, rooms, own devices, groups, and what other homes share. A key the JSON
 * lacks leaves its list null, and getRoomBeanByHomeInDevice returns null for a home whose rooms
 * are null.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * A home with its rooms and all of its devices.
 */
public class HomeBean {

    private long homeId;
    private String name;
    private int homeMode;
    private List<RoomBean> rooms;
    /**
     * Separate from each room's deviceList; the room lookup reads only the rooms, so a device
     * listed here alone has no room.
     */
    private List<DeviceBean> deviceList;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHomeMode() {
        return homeMode;
    }

    public void setHomeMode(int homeMode) {
        this.homeMode = homeMode;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    // Groups and what other homes share with this one.
    private List<GroupBean> groupList;
    /**
     * Shared devices and groups sit apart from deviceList and groupList, so a full set of a home's
     * devices or groups needs both lists.
     */
    private List<DeviceBean> sharedDeviceList;
    private List<GroupBean> sharedGroupList;

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }
}
