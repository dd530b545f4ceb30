package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeManager;

/**
 * The home part of the SDK, as a plugin.
 */
public interface IThingHomePlugin {

    IThingHomeDataManager getDataInstance();

    IThingHomeManager getHomeManagerInstance();
}
