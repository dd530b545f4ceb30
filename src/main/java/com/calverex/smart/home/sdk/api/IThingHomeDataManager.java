package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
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
}
