/*
 * Stand-in for the camera SDK's view of the home SDK (see ThingIPCSdk).
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.sdk.api.IThingUser;

public interface IThingIPCHomeProxy {

    IThingHomeDataManager getDataInstance();

    /** The logged-in user's side of the home SDK. */
    default IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }
}
