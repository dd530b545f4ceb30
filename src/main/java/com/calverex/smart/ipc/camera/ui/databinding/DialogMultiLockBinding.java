/*
 * Binds the multi-lock dialog layout, a close control typed as LinearLayout and a RecyclerView,
 * under a LinearLayout root. inflate passes the root to bind, which looks up both ids in order and
 * returns the binding or throws naming the first one missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogMultiLockBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or the lookup
     * assignment throws ClassCastException.
     */
    public final LinearLayout ivMultiLockClose;

    public final RecyclerView rvMultiLocks;

    private DialogMultiLockBinding(LinearLayout rootView, LinearLayout ivMultiLockClose,
            RecyclerView rvMultiLocks) {
        this.rootView = rootView;
        this.ivMultiLockClose = ivMultiLockClose;
        this.rvMultiLocks = rvMultiLocks;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMultiLockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMultiLockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only lends layout parameters; addView below attaches
        // it only when asked and then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_multi_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMultiLockBinding bind(@NonNull View rootView) {
        int id;
        // The close control is checked before the list, so a layout missing both reports
        // iv_multi_lock_close; id keeps the value of the lookup that failed.
        missingId: {
            id = R.id.iv_multi_lock_close;
            LinearLayout ivMultiLockClose = ViewBindings.findChildViewById(rootView, id);
            if (ivMultiLockClose == null) {
                break missingId;
            }

            id = R.id.rv_multi_locks;
            RecyclerView rvMultiLocks = ViewBindings.findChildViewById(rootView, id);
            if (rvMultiLocks == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new DialogMultiLockBinding((LinearLayout) rootView, ivMultiLockClose, rvMultiLocks);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
