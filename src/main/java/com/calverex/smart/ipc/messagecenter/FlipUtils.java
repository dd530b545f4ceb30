package com.calverex.smart.ipc.messagecenter;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;

/**
 * The flip of a camera's messages' pictures, from the device's "basic_flip" DP.
 */
public final class FlipUtils {

    public static final String DP_BASIC_FLIP = "basic_flip";

    private FlipUtils() {
    }

    /**
     * ROTATE when the device reports its picture flipped (turned 180°), otherwise CLOSE.
     */
    public static CameraFlipMode getDeviceFlipType(String devId) {
        MqttIPCCameraDeviceManager manager = new MqttIPCCameraDeviceManager(devId, null, 0);
        if (!manager.querySupportByDPCode(DP_BASIC_FLIP)) {
            return CameraFlipMode.CLOSE;
        }
        Boolean flip = manager.queryValueByDPCode(DP_BASIC_FLIP, Boolean.class);
        return Boolean.TRUE.equals(flip) ? CameraFlipMode.ROTATE : CameraFlipMode.CLOSE;
    }

    /** A turned (ROTATE) picture is shown turned back by 180°; others as they come. */
    public static com.facebook.imagepipeline.common.RotationOptions getRotateOptions(CameraFlipMode mode) {
        return mode == CameraFlipMode.ROTATE
                ? com.facebook.imagepipeline.common.RotationOptions.forceRotation(com.facebook.imagepipeline.common.RotationOptions.ROTATE_180)
                : com.facebook.imagepipeline.common.RotationOptions.autoRotate();
    }
}
