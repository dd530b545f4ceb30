/*
 * Binds the order page of a multi-camera guide layout to typed fields: inflate loads the layout
 * and passes its root to bind. bind looks up the image and the description by id, then either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiGuidePageOrderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivGuideOrderImage;

    public final TextView tvGuideOrderDescription;

    private CameraMultiGuidePageOrderBinding(ConstraintLayout rootView,
            ImageView ivGuideOrderImage, TextView tvGuideOrderDescription) {
        this.rootView = rootView;
        this.ivGuideOrderImage = ivGuideOrderImage;
        this.tvGuideOrderDescription = tvGuideOrderDescription;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraMultiGuidePageOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraMultiGuidePageOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here means a given parent only supplies layout parameters; attaching is
        // left to the addView below, so attachToParent true with a null parent fails there with a
        // NullPointerException.
        View root = inflater.inflate(R.layout.camera_multi_guide_page_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraMultiGuidePageOrderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view being sought,
        // so the message names the first missing one; if only the description is absent, id ends
        // as R.id.tv_guide_order_description.
        missingId: {
            id = R.id.iv_guide_order_image;
            ImageView ivGuideOrderImage = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideOrderImage == null) {
                break missingId;
            }

            id = R.id.tv_guide_order_description;
            TextView tvGuideOrderDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideOrderDescription == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a ConstraintLayout.
            return new CameraMultiGuidePageOrderBinding((ConstraintLayout) rootView, ivGuideOrderImage,
                    tvGuideOrderDescription);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
