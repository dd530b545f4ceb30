package com.calverex.smart.device.list.api.data;

import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.util.List;
import java.util.Map;

/**
 * The device list's items, by item id, and the rooms of the current home.
 */
public interface IDeviceUIDataContainer {

    Map<String, HomeItemUIBean> getMap();

    List<RoomUIBean> getRooms();
}
