/*
 * Answers device, room, role and hidden-list lookups by reading CloudStandIn on every call, with
 * nothing kept between calls. getDeviceBean scans each home's deviceList JSON.
 * getRoomBeanByHomeInDevice maps the whole home through getHomeBean and scans its rooms, and
 * getGroupRoomBean uses findGroup. A CloudException is logged with its code and turned into null,
 * or into -999 for the role.
 */
package com.calverex.smart.home.sdk.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Looks devices up in the logged-in user's homes, read from the cloud.
 */
public class ThingHomeDataManagerImpl implements IThingHomeDataManager {

    private static final String TAG = "ThingHomeDataManager";

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // A null id returns null before any cloud read.
        if (devId == null) {
            return null;
        }
        try {
            for (JSONObject home : CloudStandIn.get().homes()) {
                JSONArray devices = home.getJSONArray("deviceList");
                // The null check in the loop condition skips a home with no deviceList key.
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    // Comparing from devId makes a device JSON without devId a non-match instead
                    // of a NullPointerException.
                    if (devId.equals(device.getString("devId"))) {
                        DeviceBean bean = device.toJavaObject(DeviceBean.class);
                        // on the local network when the LAN knows its address
                        String ip = com.calverex.smart.stub.LanStandIn.get().ip(devId);
                        bean.setHgwBean(ip == null ? null : new com.calverex.smart.android.hardware.bean.HgwBean(devId, ip));
                        // The first match across homes, in CloudStandIn's order, is returned;
                        // later homes are not read.
                        return bean;
                    }
                }
            }
        } catch (CloudException e) {
            L.e(TAG, "getDeviceBean " + devId + ": " + e.getCode());
        }
        return null;
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        try {
            return CloudStandIn.get().home(homeId).toJavaObject(HomeBean.class);
        } catch (CloudException e) {
            L.e(TAG, "getHomeBean " + homeId + ": " + e.getCode());
            return null;
        }
    }

    @Override
    public RoomBean getRoomBeanByHomeInDevice(long homeId, String devId) {
        HomeBean home = getHomeBean(homeId);
        // Null for a failed read, a home without rooms, or a null devId; the home is read before
        // devId is checked.
        if (home == null || home.getRooms() == null || devId == null) {
            return null;
        }
        for (RoomBean room : home.getRooms()) {
            if (room.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : room.getDeviceList()) {
                // Only the rooms' device lists are searched, so a device in the home's deviceList
                // but in no room gets null.
                if (devId.equals(device.getDevId())) {
                    return room;
                }
            }
        }
        return null;
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        try {
            JSONObject[] found = findGroup(groupId);
            // findGroup gives the room's JSON first and the group's second; only the room is
            // mapped.
            return found == null ? null : found[0].toJavaObject(RoomBean.class);
        } catch (CloudException e) {
            L.e(TAG, "getGroupRoomBean " + groupId + ": " + e.getCode());
        }
        return null;
    }

    /** The room and the group of the cloud data's group of the id, or null. */
    static JSONObject[] findGroup(long groupId) throws CloudException {
        // Homes, then rooms, then groups are walked in order, and the first group with the id
        // wins; getLongValue reads a missing id as 0, so groupId 0 matches such a group.
        for (JSONObject home : CloudStandIn.get().homes()) {
            JSONArray rooms = home.getJSONArray("rooms");
            for (int i = 0; rooms != null && i < rooms.size(); i++) {
                JSONArray groups = rooms.getJSONObject(i).getJSONArray("groupList");
                for (int j = 0; groups != null && j < groups.size(); j++) {
                    if (groups.getJSONObject(j).getLongValue("id") == groupId) {
                        return new JSONObject[]{rooms.getJSONObject(i), groups.getJSONObject(j)};
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getHomeRole(long homeId) {
        try {
            return CloudStandIn.get().homeRole(homeId);
        } catch (CloudException e) {
            L.e(TAG, "getHomeRole " + homeId + ": " + e.getCode());
            // -999 is also the interface's not-a-member value, so callers cannot tell a failed
            // read from non-membership.
            return -999;
        }
    }

    @Override
    public java.util.List<com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean> getHidedDeviceGroupListCache(long homeId) {
        try {
            // Read again from the home JSON on each call; null when the home has no hidden array.
            JSONArray hidden = CloudStandIn.get().home(homeId).getJSONArray("hidden");
            return hidden == null ? null : hidden.toJavaList(com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean.class);
        } catch (CloudException e) {
            L.e(TAG, "getHidedDeviceGroupListCache " + homeId + ": " + e.getCode());
            return null;
        }
    }
}
