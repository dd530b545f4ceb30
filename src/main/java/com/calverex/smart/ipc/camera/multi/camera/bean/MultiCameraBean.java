package com.calverex.smart.ipc.camera.multi.camera.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * One camera of the multi-camera screen.
 */
public class MultiCameraBean {

    private final DeviceBean deviceBean;

    public MultiCameraBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }
}
