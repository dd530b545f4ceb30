package com.calverex.smart.ipc.camera.multi.camera.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;

/**
 * One camera's cell of the multi-camera screen. A camera without a P2P provider can't play here.
 */
public class MultiCameraView extends FrameLayout {

    private final MultiCameraBean cameraBean;

    public MultiCameraView(Context context, MultiCameraBean cameraBean) {
        super(context);
        this.cameraBean = cameraBean;
    }

    public MultiCameraBean getCameraBean() {
        return cameraBean;
    }

    public boolean isUnSupport() {
        return cameraBean == null || CameraConstant.getSdkProvider(cameraBean.getDeviceBean()) == 0;
    }

    public boolean isOffline() {
        return cameraBean == null || !cameraBean.getDeviceBean().isOnline();
    }
}
