/*
 * Stand-in for the camera SDK's cloud-video part (see ThingIPCSdk).
 */
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCCloud {

    IThingCloudCamera createCloudCamera();

    // a device of the user's homes whose cloud data gives it a "cloudSecret"
    default boolean isSupportCloudStorage(String devId) {
        try {
            for (com.alibaba.fastjson.JSONObject home : com.calverex.smart.stub.CloudStandIn.get().homes()) {
                com.alibaba.fastjson.JSONArray devices = home.getJSONArray("deviceList");
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    com.alibaba.fastjson.JSONObject device = devices.getJSONObject(i);
                    if (device.getString("devId").equals(devId)) {
                        return device.containsKey("cloudSecret");
                    }
                }
            }
        } catch (com.calverex.smart.stub.CloudException e) {
            return false;
        }
        return false;
    }
}
