package com.calverex.device.base.info.api;

import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.smart.api.service.MicroService;

/**
 * Basic facts about devices, such as the room a device or group is in.
 */
public abstract class AbsDevBaseInfoService extends MicroService {

    public abstract RoomBean getRoomName(boolean isGroup, long groupId, String devId);
}
