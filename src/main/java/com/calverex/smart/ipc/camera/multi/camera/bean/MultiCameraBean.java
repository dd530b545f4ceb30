/*
 * Pairs a device bean with its P2P camera, both fixed at construction. The multi-camera screen
 * matches camera updates to the selected cell by the identity of this object.
 */
package com.calverex.smart.ipc.camera.multi.camera.bean;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * One camera of the multi-camera screen, with its P2P camera.
 */
public class MultiCameraBean {

    private final DeviceBean deviceBean;
    /**
     * Supplies the preview, mute, recording and talking state that the tab bar reads.
     */
    private final IThingSmartCameraP2P<Object> camera;

    public MultiCameraBean(DeviceBean deviceBean, IThingSmartCameraP2P<Object> camera) {
        this.deviceBean = deviceBean;
        this.camera = camera;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public IThingSmartCameraP2P<Object> getCamera() {
        return camera;
    }
}
