/*
 * Stand-in for the camera SDK's view of the home SDK (see ThingIPCSdk).
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

public interface IThingIPCHomeProxy {

    IThingHomeDataManager getDataInstance();
}
