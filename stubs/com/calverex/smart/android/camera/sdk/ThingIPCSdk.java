/*
 * Stand-in for the P2P camera SDK's entry (the native camera, doorbell and cloud-video SDK can't
 * be had here). Devices come from the home SDK's data (the cloud stand-in); a device is a camera
 * when its product's category in the cloud data file is "sp". The doorbell manager keeps the calls
 * that DoorBellStandIn rings; a device's cloud secret is its "cloudSecret" in the cloud data file.
 */
package com.calverex.smart.android.camera.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

public final class ThingIPCSdk {

    private static final IThingIPCHomeProxy HOME_PROXY = ThingHomeSdk::getDataInstance;
    private static final IThingIPCCore CORE = new CameraCoreStandIn();
    private static final IThingIPCDoorbell DOORBELL = DoorBellStandIn::get;

    private static final IThingIPCCloud CLOUD = () -> (devId, callback) -> {
        try {
            for (JSONObject home : CloudStandIn.get().homes()) {
                JSONArray devices = home.getJSONArray("deviceList");
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    if (device.getString("devId").equals(devId)) {
                        callback.onSuccess(device.getString("cloudSecret"));
                        return;
                    }
                }
            }
            callback.onError("DEVICE_NOT_EXIST", "device " + devId + " is not in the user's homes");
        } catch (CloudException e) {
            callback.onError(e.getCode(), e.getMessage());
        }
    };

    private ThingIPCSdk() {
    }

    public static IThingIPCHomeProxy getHomeProxy() {
        return HOME_PROXY;
    }

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }

    public static IThingIPCCloud getCloud() {
        return CLOUD;
    }

    /** the camera messages of the message centre (CameraMessageStandIn). */
    public static com.calverex.smart.android.camera.sdk.api.IThingIPCMessage getMessage() {
        return CameraMessageStandIn::new;
    }

    public static IThingIPCDoorbell getDoorbell() {
        return DOORBELL;
    }

    /** A cloud message player for the device's message videos and audios. */
    public static com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo createCloudVideo(String devId) {
        return new com.calverex.smart.stub.CloudVideoStandIn(devId);
    }
}
