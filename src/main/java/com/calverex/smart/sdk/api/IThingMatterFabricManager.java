/*
 * Sets up a home's fabric for a context, reads the fabric nodes of a set of devices and writes one
 * device's access control list. Every call reports its result asynchronously.
 */
package com.calverex.smart.sdk.api;

import android.content.Context;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceNodeBean;

import java.util.ArrayList;
import java.util.Set;

/**
 * The Matter SDK's fabric of a home.
 */
public interface IThingMatterFabricManager {

    void initFabric(Context context, long homeId, IThingDataCallback<Object> callback);

    /**
     * Each DeviceNodeBean in the result tells, through its control flag, whether the app controls
     * that device.
     */
    void getDevicesFabricNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback);

    void writeAccessControlList(String devId, IThingResultCallback<Boolean> callback);
}
