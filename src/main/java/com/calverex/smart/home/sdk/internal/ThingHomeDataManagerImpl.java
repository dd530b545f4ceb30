package com.calverex.smart.home.sdk.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Looks devices up in the logged-in user's homes, read from the cloud.
 */
public class ThingHomeDataManagerImpl implements IThingHomeDataManager {

    private static final String TAG = "ThingHomeDataManager";

    @Override
    public DeviceBean getDeviceBean(String devId) {
        if (devId == null) {
            return null;
        }
        try {
            for (JSONObject home : CloudStandIn.get().homes()) {
                JSONArray devices = home.getJSONArray("deviceList");
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    if (devId.equals(device.getString("devId"))) {
                        return device.toJavaObject(DeviceBean.class);
                    }
                }
            }
        } catch (CloudException e) {
            L.e(TAG, "getDeviceBean " + devId + ": " + e.getCode());
        }
        return null;
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        try {
            return CloudStandIn.get().home(homeId).toJavaObject(HomeBean.class);
        } catch (CloudException e) {
            L.e(TAG, "getHomeBean " + homeId + ": " + e.getCode());
            return null;
        }
    }
}
