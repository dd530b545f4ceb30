/*
 * Reads the user's home list through a callback and registers or removes listeners that hear about
 * home changes such as invitations.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;

/**
 * The logged-in user's homes.
 */
public interface IThingHomeManager {

    void queryHomeList(IThingGetHomeListCallback callback);

    void registerThingHomeChangeListener(IThingHomeChangeListener listener);

    void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener);
}
