package com.calverex.smart.businessinject;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

/**
 * What the business modules are handed by the app: the device cache of the current user's homes.
 */
public final class BusinessInjectManager {

    private static final BusinessInjectManager INSTANCE = new BusinessInjectManager();

    public static BusinessInjectManager getInstance() {
        return INSTANCE;
    }

    public IThingHomeDataManager getDeviceCoreCache() {
        return ThingHomeSdk.getDataInstance();
    }
}
