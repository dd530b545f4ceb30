package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The camera business service (registered under this class's name).
 */
public abstract class AbsCameraBizService extends MicroService {

    /** Starts the camera SDK after login. */
    public abstract void initIpcSdk();

    /** The cloud-storage camera of the device (the camera SDK's cloud camera stand-in). */
    public com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera createCloudCameraInside(String devId) {
        return new com.calverex.smart.camera.ipccamerasdk.cloud.CloudCameraStandIn(devId);
    }

    /** Whether the device is a camera: its product's category is "sp" (the device list). */
    public boolean isIpcDevice(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && "sp".equals(device.getProductBean().getCategory());
    }

    /**
     * A P2P camera of the device through the SDK of the given provider (the camera SDK here
     * has one provider).
     */
    public com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P createCameraP2PInside(int sdkProvider, String devId, Object owner) {
        com.calverex.smart.android.camera.sdk.api.IThingIPCCore core = com.calverex.smart.android.camera.sdk.ThingIPCSdk.getCameraInstance();
        return core == null ? null : core.createCameraP2P(devId);
    }

    /** Whether the device has a camera (the device list counts them). */
    public boolean hasIpcCapacity(String devId) {
        return isIpcDevice(devId);
    }
}
