package com.calverex.smart.camera.panelimpl.base.util;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

/**
 * Makes the camera objects of the panels through the camera SDK.
 */
public final class UICameraFactory {

    private UICameraFactory() {
    }

    /**
     * @return the device's P2P camera, or null when the SDK isn't there or the device is no camera
     */
    public static IThingSmartCameraP2P<Object> createCameraP2P(String devId) {
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        return core == null ? null : core.createCameraP2P(devId);
    }

    // the device's cloud-storage camera
    public static com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera createCloudCamera(String devId) {
        return new com.calverex.smart.camera.ipccamerasdk.cloud.CloudCameraStandIn(devId);
    }
}
