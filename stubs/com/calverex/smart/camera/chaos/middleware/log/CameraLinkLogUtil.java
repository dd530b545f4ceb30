/*
 * Stands in for the camera SDK's link-log sender (its native log channel is not on this machine):
 * the record is written to the camera log as JSON.
 */
package com.calverex.smart.camera.chaos.middleware.log;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.bean.CameraLinkLogBean;
import com.calverex.smart.camera.utils.L;

public final class CameraLinkLogUtil {

    private CameraLinkLogUtil() {
    }

    public static void sendCameraLinkLog(CameraLinkLogBean bean) {
        L.d("CameraLinkLog", JSON.toJSONString(bean));
    }
}
