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

    // the provider of a camera's skills ("p2pType"), 0 without one
    public static int getsdkProvider(Map<String, Object> skills) {
        Object type = skills == null ? null : skills.get("p2pType");
        return type instanceof Number ? ((Number) type).intValue() : 0;
    }

    /** A channel of a recorder: the device has a parent whose skills mark it as an NVR or DVR. */
    public static boolean isNvrDVRSubDevice(DeviceBean deviceBean) {
        String parentId = deviceBean == null ? null : deviceBean.getParentDevId();
        if (parentId == null || parentId.isEmpty()) {
            return false;
        }
        DeviceBean parent = com.calverex.smart.android.camera.sdk.ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(parentId);
        Map<String, Object> skills = parent == null ? null : parent.getSkills();
        return skills != null && Boolean.TRUE.equals(skills.get("nvr"));
    }

    /** A sub-device: one that hangs off a gateway or another device. */
    public static boolean isSubDevice(DeviceBean deviceBean) {
        String parentId = deviceBean == null ? null : deviceBean.getParentDevId();
        return parentId != null && !parentId.isEmpty();
    }
}
