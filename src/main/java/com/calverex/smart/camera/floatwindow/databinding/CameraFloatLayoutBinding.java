/*
 * Looks up the four views of the camera float layout once, when built, and keeps them with the
 * layout's root; inflate is the only way to build one.
 */
package com.calverex.smart.camera.floatwindow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.camera.floatwindow.R;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;

/**
 * View binding of layout camera_float_layout.
 */
public final class CameraFloatLayoutBinding {

    private final View root;
    public final ThingCameraView tcvFloatCamera;
    public final View viewFloatCamera;
    public final ImageView viewFloatClose;
    public final TextView tvFloatLoadingError;

    private CameraFloatLayoutBinding(View root) {
        this.root = root;
        tcvFloatCamera = root.findViewById(R.id.tcv_float_camera);
        viewFloatCamera = root.findViewById(R.id.view_float_camera);
        viewFloatClose = root.findViewById(R.id.view_float_close);
        tvFloatLoadingError = root.findViewById(R.id.tv_float_loading_error);
    }

    public View getRoot() {
        return root;
    }

    public static CameraFloatLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root layout params from that
        // parent; attaching is then done by hand, so parent must not be null when attachToParent
        // is true.
        View view = inflater.inflate(R.layout.camera_float_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new CameraFloatLayoutBinding(view);
    }
}
