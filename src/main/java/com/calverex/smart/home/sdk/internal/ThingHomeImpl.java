/*
 * Reads one home's detail and its hidden devices and groups from the cloud client. It also keeps
 * per-home listener lists that cloud pushes are fanned out to. Each cloud read runs on the
 * caller's thread; only the callback is posted to the main looper, carrying either the result or
 * the cloud error's code and message. Listener lists live in a static map keyed by home id, so
 * every ThingHomeImpl for the same home shares one list. A single static push listener dispatches
 * to that list by listener type, and registering any listener subscribes that push listener with
 * the MQTT client.
 */
package com.calverex.smart.home.sdk.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeRelationUpdateListener;
import com.calverex.smart.home.sdk.api.IThingHomeRoomInfoChangeExListener;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.stub.MqttStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
            // The cloud call and the conversion to HomeBean both run on the calling thread; only
            // the callback is handed to the main looper.
            homeBean = CloudStandIn.get().home(homeId).toJavaObject(HomeBean.class);
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        mainHandler.post(() -> callback.onSuccess(homeBean));
    }

    // listeners of each home, fed by the cloud's MQTT pushes (room moves, rearrangements).

    private static final Map<Long, List<Object>> LISTENERS = new ConcurrentHashMap<>();

    /**
     * One push listener serves all homes: each push carries its home id, which selects the list in
     * LISTENERS, and instanceof picks which listeners of that list get the call.
     */
    private static final MqttStandIn.HomeChangeListener PUSHES = new MqttStandIn.HomeChangeListener() {
        @Override
        public void onDeviceRoomChanged(long homeId, String devId, long roomId) {
            // A room move reaches room-info listeners as two calls in this order:
            // onDeviceRoomInfoChanged with the new room id and true, then onDeviceRoomInfoUpdate
            // with the device id.
            for (Object listener : listeners(homeId)) {
                if (listener instanceof IThingHomeRoomInfoChangeExListener) {
                    ((IThingHomeRoomInfoChangeExListener) listener).onDeviceRoomInfoChanged(roomId, devId, true);
                    ((IThingHomeRoomInfoChangeExListener) listener).onDeviceRoomInfoUpdate(devId);
                }
            }
        }

        @Override
        public void onRelationUpdate(long homeId) {
            for (Object listener : listeners(homeId)) {
                if (listener instanceof IThingHomeRelationUpdateListener) {
                    ((IThingHomeRelationUpdateListener) listener).onRelationUpdate();
                }
            }
        }
    };

    private static List<Object> listeners(long homeId) {
        // computeIfAbsent means this never returns null, so a push or unregister for a home with
        // no listeners leaves an empty list in the map. CopyOnWriteArrayList lets a listener
        // unregister while a push iterates, since iteration runs over a snapshot.
        return LISTENERS.computeIfAbsent(homeId, id -> new CopyOnWriteArrayList<>());
    }

    private void register(Object listener) {
        // The subscription is made on every registration, before the listener joins the list.
        MqttStandIn.get().subscribeHome(PUSHES);
        List<Object> list = listeners(homeId);
        // A listener already in this home's list, by equals, is not added twice, so a single
        // unregister removes it.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private void unregister(Object listener) {
        // Removes the listener from this instance's home only; the same listener registered
        // through another home's instance stays in that home's list.
        listeners(homeId).remove(listener);
    }

    @Override
    public void registerHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeExListener listener) {
        register(listener);
    }

    @Override
    public void unRegisterHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeExListener listener) {
        unregister(listener);
    }

    @Override
    public void registerHomeRelationUpdateListener(IThingHomeRelationUpdateListener listener) {
        register(listener);
    }

    @Override
    public void unRegisterHomeRelationUpdateListener(IThingHomeRelationUpdateListener listener) {
        unregister(listener);
    }

    @Override
    public void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback listener) {
        register(listener);
    }

    @Override
    public void unRegisterUpgradeStatusListener(IThingDeviceUpgradeStatusCallback listener) {
        unregister(listener);
    }

    @Override
    public void registerProductWarnListener(IWarningMsgListener listener) {
        register(listener);
    }

    @Override
    public void unRegisterProductWarnListener(IWarningMsgListener listener) {
        unregister(listener);
    }

    @Override
    public void queryHidedDeviceGroupList(IThingResultCallback<ArrayList<DeviceAndGroupInHomeBean>> callback) {
        JSONArray hidden;
        try {
            // A home without a "hidden" entry gives null here, which the check below turns into an
            // empty successful list rather than an error.
            hidden = CloudStandIn.get().home(homeId).getJSONArray("hidden");
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        ArrayList<DeviceAndGroupInHomeBean> result = new ArrayList<>();
        if (hidden != null) {
            result.addAll(hidden.toJavaList(DeviceAndGroupInHomeBean.class));
        }
        mainHandler.post(() -> callback.onSuccess(result));
    }
}
