package com.calverex.smart.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * The SDK's devices and groups of the user's homes, and commands to a device over the LAN.
 */
public interface IThingDeviceListManager {

    DeviceBean getDev(String devId);

    GroupBean getGroupBean(long groupId);

    /** Sends a command to a device on the local network, in frames of the given type. */
    void lanControl(String devId, JSONObject command, int frameType, IResultCallback callback);
}
