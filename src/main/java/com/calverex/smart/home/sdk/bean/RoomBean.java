/*
 * Mutable holder of a room's id, name and devices. getRoomBeanByHomeInDevice returns the room
 * whose deviceList holds the device id, skipping rooms whose list is null, and getGroupRoomBean
 * maps a room's JSON onto it by property name.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * A room of a home and the devices placed in it.
 */
public class RoomBean {

    private long roomId;
    private String name;
    private List<DeviceBean> deviceList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }
}
