package com.calverex.smart.camera.ipccamerasdk.utils;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * The camera SDK's constants of a device.
 */
public final class CameraConstant {

    private CameraConstant() {
    }

    /** The device's P2P SDK provider: "p2pType" of its meta, 0 without one. */
    public static int getSdkProvider(DeviceBean deviceBean) {
        Map<String, Object> meta = deviceBean == null ? null : deviceBean.getMeta();
        Object type = meta == null ? null : meta.get("p2pType");
        return type instanceof Number ? ((Number) type).intValue() : 0;
    }
}
