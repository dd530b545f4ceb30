package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * The home data that the family service hands out.
 */
public interface HomeProxy {

    /**
     * @return the home with its rooms and devices, or null when the user has no such home
     */
    HomeBean getHomeBean(long homeId);

    IThingHomeDataManager getDataInstance();

    /** The SDK's home of the id. */
    IThingHome getThingHome(long homeId);

    /** The SDK's kept data of the user's homes. */
    IThingHomeDataManager getHomeCacheDataInstance();
}
