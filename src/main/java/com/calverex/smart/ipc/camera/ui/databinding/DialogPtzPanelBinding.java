/*
 * Binds the PTZ panel layout to typed fields under a LinearLayout root: a CodeDrawPTZControlView,
 * a close control, zoom in and zoom out images, a zoom container and a title text. inflate calls
 * bind, which resolves the six ids in declaration order and throws a NullPointerException for the
 * first one missing. The returned binding exposes the views as final fields and holds no other
 * state.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.CodeDrawPTZControlView;
import com.calverex.smart.ipc.camera.ui.R;

public final class DialogPtzPanelBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The lookup result is assigned to CodeDrawPTZControlView, so the view with this id must be
     * that class or a subclass, else bind throws ClassCastException.
     */
    public final CodeDrawPTZControlView dialogPtzControl;

    /**
     * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or the
     * assignment in bind throws ClassCastException.
     */
    public final LinearLayout ivPtzClose;

    public final ImageView ivPtzZoomIn;

    public final ImageView ivPtzZoomOut;

    public final LinearLayout llPtzZoom;

    public final TextView tvPtzTitle;

    private DialogPtzPanelBinding(LinearLayout rootView,
            CodeDrawPTZControlView dialogPtzControl, LinearLayout ivPtzClose, ImageView ivPtzZoomIn,
            ImageView ivPtzZoomOut, LinearLayout llPtzZoom, TextView tvPtzTitle) {
        this.rootView = rootView;
        this.dialogPtzControl = dialogPtzControl;
        this.ivPtzClose = ivPtzClose;
        this.ivPtzZoomIn = ivPtzZoomIn;
        this.ivPtzZoomOut = ivPtzZoomOut;
        this.llPtzZoom = llPtzZoom;
        this.tvPtzTitle = tvPtzTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPtzPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPtzPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so a given parent only supplies layout parameters; the flag decides
        // whether addView attaches it, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_ptz_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPtzPanelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run control view, close, zoom in, zoom out, zoom container, title; a layout
        // missing only the two zoom images reports iv_ptz_zoom_in, because id keeps the value of
        // the first failed lookup.
        missingId: {
            id = R.id.dialog_ptz_control;
            CodeDrawPTZControlView dialogPtzControl = ViewBindings.findChildViewById(rootView, id);
            if (dialogPtzControl == null) {
                break missingId;
            }

            id = R.id.iv_ptz_close;
            LinearLayout ivPtzClose = ViewBindings.findChildViewById(rootView, id);
            if (ivPtzClose == null) {
                break missingId;
            }

            id = R.id.iv_ptz_zoom_in;
            ImageView ivPtzZoomIn = ViewBindings.findChildViewById(rootView, id);
            if (ivPtzZoomIn == null) {
                break missingId;
            }

            id = R.id.iv_ptz_zoom_out;
            ImageView ivPtzZoomOut = ViewBindings.findChildViewById(rootView, id);
            if (ivPtzZoomOut == null) {
                break missingId;
            }

            id = R.id.ll_ptz_zoom;
            LinearLayout llPtzZoom = ViewBindings.findChildViewById(rootView, id);
            if (llPtzZoom == null) {
                break missingId;
            }

            id = R.id.tv_ptz_title;
            TextView tvPtzTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPtzTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout; ivPtzZoomIn
            // and ivPtzZoomOut share a type, so their argument order must match the constructor or
            // they would be swapped without a compile error.
            return new DialogPtzPanelBinding((LinearLayout) rootView, dialogPtzControl, ivPtzClose, ivPtzZoomIn,
                    ivPtzZoomOut, llPtzZoom, tvPtzTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
