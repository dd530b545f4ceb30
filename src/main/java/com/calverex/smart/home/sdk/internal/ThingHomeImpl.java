package com.calverex.smart.home.sdk.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * One home of the logged-in user, read from the cloud; answers come on the main thread.
 */
public class ThingHomeImpl implements IThingHome {

    private final Application application;
    private final long homeId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThingHomeImpl(Application application, long homeId) {
        this.application = application;
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(IThingHomeResultCallback callback) {
        HomeBean homeBean;
        try {
            homeBean = CloudStandIn.get().home(homeId).toJavaObject(HomeBean.class);
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        mainHandler.post(() -> callback.onSuccess(homeBean));
    }
}
