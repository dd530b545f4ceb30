/*
 * Lists the user's homes from the cloud client and holds the listeners for home changes. The list
 * query runs on the caller's thread and posts either all converted homes or the cloud error to the
 * main looper. The listener list is handed out live through getChangeListeners, so whoever
 * delivers home events iterates the registrations current at that moment.
 */
package com.calverex.smart.home.sdk.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's homes from the cloud; answers come on the main thread.
 */
public class ThingHomeManagerImpl implements IThingHomeManager {

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IThingHomeChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    public ThingHomeManagerImpl(Application application) {
        this.application = application;
    }

    @Override
    public void queryHomeList(IThingGetHomeListCallback callback) {
        List<HomeBean> homeBeans = new ArrayList<>();
        try {
            // If the cloud call throws, homes already converted are dropped and only onError is
            // posted, so the callback never gets a partial list.
            for (JSONObject home : CloudStandIn.get().homes()) {
                homeBeans.add(home.toJavaObject(HomeBean.class));
            }
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        mainHandler.post(() -> callback.onSuccess(homeBeans));
    }

    @Override
    public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener gets one call per
        // event.
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    @Override
    public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * The listeners now registered, for the home events to reach.
     */
    public List<IThingHomeChangeListener> getChangeListeners() {
        // Returns the field itself rather than a copy, so changes made through it change the
        // registrations.
        return changeListeners;
    }
}
