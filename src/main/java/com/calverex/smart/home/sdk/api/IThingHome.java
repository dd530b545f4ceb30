package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

/**
 * One home of the logged-in user.
 */
public interface IThingHome {

    void getHomeDetail(IThingHomeResultCallback callback);
}
