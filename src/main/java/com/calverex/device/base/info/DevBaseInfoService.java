package com.calverex.device.base.info;

import com.calverex.device.base.info.api.AbsDevBaseInfoService;
import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * Answers device facts from the home data the SDK keeps: a device's room is looked up in the
 * current home, a group's room in the homes that hold the group.
 */
public class DevBaseInfoService extends AbsDevBaseInfoService {

    /**
     * @return the room's id and name, or null when the device or group is in no room
     */
    @Override
    public RoomBean getRoomName(boolean isGroup, long groupId, String devId) {
        com.calverex.smart.home.sdk.bean.RoomBean room;
        if (isGroup) {
            room = ThingHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        } else {
            AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            long homeId = family == null ? 0 : family.getCurrentHomeId();
            room = ThingHomeSdk.getDataInstance().getRoomBeanByHomeInDevice(homeId, devId);
        }
        if (room == null) {
            return null;
        }
        RoomBean bean = new RoomBean();
        bean.setRoomId(room.getRoomId());
        bean.setName(room.getName());
        return bean;
    }
}
