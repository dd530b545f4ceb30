package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * Cloud side of pairing: tokens and the product info of a device being paired.
 */
public interface IThingActivatorInstance {

    void getActivatorToken(long homeId, IThingActivatorGetToken callback);

    void getActivatorDeviceInfo(String productId, String uuid, String token, IThingDataCallback<ConfigProductInfoBean> callback);
}
