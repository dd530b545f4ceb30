package com.calverex.smart.ipc.camera.multi.camera.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;

/**
 * One camera's cell of the multi-camera screen: its video view inside a thin border that shows
 * which cell is selected. A camera without a P2P provider can't play here.
 */
public class MultiCameraView extends FrameLayout {

    private final MultiCameraBean cameraBean;
    private final ThingCameraView cameraView;

    public MultiCameraView(Context context, MultiCameraBean cameraBean) {
        super(context);
        this.cameraBean = cameraBean;
        int border = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(border, border, border, border);
        cameraView = new ThingCameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MultiCameraBean getCameraBean() {
        return cameraBean;
    }

    public ThingCameraView getCameraView() {
        return cameraView;
    }

    public boolean isUnSupport() {
        return cameraBean == null || CameraConstant.getSdkProvider(cameraBean.getDeviceBean()) == 0;
    }

    public boolean isOffline() {
        return cameraBean == null || !cameraBean.getDeviceBean().isOnline();
    }
}
