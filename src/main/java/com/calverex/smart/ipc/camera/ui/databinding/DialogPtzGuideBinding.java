/*
 * Binds the PTZ guide layout, whose only bound view is its FrameLayout root. bind does no id
 * lookup; it casts the given view and stores it both as the root and as flPtzGuideRoot.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogPtzGuideBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * This is the same object as rootView, not a child of it.
     */
    public final FrameLayout flPtzGuideRoot;

    private DialogPtzGuideBinding(FrameLayout rootView, FrameLayout flPtzGuideRoot) {
        this.rootView = rootView;
        this.flPtzGuideRoot = flPtzGuideRoot;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPtzGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPtzGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only lends layout parameters; addView attaches it only
        // when asked and then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_ptz_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPtzGuideBinding bind(@NonNull View rootView) {
        // No lookup touches rootView before the cast, and casting null succeeds in Java, so
        // without this check a null argument would return a binding whose fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a FrameLayout.
        FrameLayout flPtzGuideRoot = (FrameLayout) rootView;

        return new DialogPtzGuideBinding((FrameLayout) rootView, flPtzGuideRoot);
    }
}
