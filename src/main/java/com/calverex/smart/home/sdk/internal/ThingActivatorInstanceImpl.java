/*
 * Answers pairing requests from CloudStandIn. Both methods run the cloud call on the caller's
 * thread, then post exactly one callback, success or failure, to the main looper's handler.
 * getActivatorDeviceInfo first checks that the token maps to a home, and only then reads the
 * product.
 */
package com.calverex.smart.home.sdk.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode;
import com.calverex.smart.home.sdk.api.IThingActivatorInstance;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Pairing tokens and product info from the cloud; answers come on the main thread.
 */
public class ThingActivatorInstanceImpl implements IThingActivatorInstance {

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThingActivatorInstanceImpl(Application application) {
        this.application = application;
    }

    @Override
    public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
        String token;
        try {
            // A CloudException becomes onFailure with its code and message; the return keeps
            // onSuccess from being posted as well.
            token = CloudStandIn.get().createActivatorToken(homeId);
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onFailure(e.getCode(), e.getMessage()));
            return;
        }
        mainHandler.post(() -> callback.onSuccess(token));
    }

    /**
     * The product info of a device being paired; the token must be one the cloud gave out.
     */
    @Override
    public void getActivatorDeviceInfo(String productId, String uuid, String token,
                                       IThingDataCallback<ConfigProductInfoBean> callback) {
        CloudStandIn cloud = CloudStandIn.get();
        // A null token, or one CloudStandIn maps to no home, fails with TOKEN_INVALID, and no
        // product is read.
        if (token == null || cloud.homeIdForToken(token) == null) {
            ThingDeviceActiveErrorCode code = ThingDeviceActiveErrorCode.TOKEN_INVALID;
            mainHandler.post(() -> callback.onError(code.getErrorCode(), code.getErrorMsg()));
            return;
        }
        ConfigProductInfoBean bean;
        try {
            // The product's JSON is mapped onto ConfigProductInfoBean by property name, so keys
            // without a matching field are dropped and missing ones stay null.
            bean = cloud.product(productId).toJavaObject(ConfigProductInfoBean.class);
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        mainHandler.post(() -> callback.onSuccess(bean));
    }
}
