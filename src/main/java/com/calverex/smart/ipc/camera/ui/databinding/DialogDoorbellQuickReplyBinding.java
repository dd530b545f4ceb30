/*
 * Binds the doorbell quick reply layout, a FrameLayout root with a close icon, two LinearLayout
 * containers, a reply RecyclerView and a plain view, to typed fields. inflate calls bind, which
 * looks the five ids up in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. The binding keeps no other state; callers read its public fields
 * and getRoot.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogDoorbellQuickReplyBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView ivClose;

    public final LinearLayout llEmpty;

    public final LinearLayout llSheet;

    public final RecyclerView rvReplyList;

    /**
     * Held as a plain View, so any view class declared with this id in the layout satisfies the
     * lookup.
     */
    public final View viewDim;

    private DialogDoorbellQuickReplyBinding(FrameLayout rootView,
            ImageView ivClose, LinearLayout llEmpty, LinearLayout llSheet,
            RecyclerView rvReplyList, View viewDim) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llEmpty = llEmpty;
        this.llSheet = llSheet;
        this.rvReplyList = rvReplyList;
        this.viewDim = viewDim;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDoorbellQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDoorbellQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout parameters; addView below
        // attaches it when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_doorbell_quick_reply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDoorbellQuickReplyBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is iv_close, ll_empty, ll_sheet, rv_reply_list, view_dim; when several are
        // absent only the earliest is reported, so a layout missing both ll_sheet and view_dim
        // yields a message for ll_sheet.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.ll_sheet;
            LinearLayout llSheet = ViewBindings.findChildViewById(rootView, id);
            if (llSheet == null) {
                break missingId;
            }

            id = R.id.rv_reply_list;
            // The result is assigned to a RecyclerView, so a view of another class under this id
            // throws ClassCastException here rather than the missing-view error.
            RecyclerView rvReplyList = ViewBindings.findChildViewById(rootView, id);
            if (rvReplyList == null) {
                break missingId;
            }

            id = R.id.view_dim;
            View viewDim = ViewBindings.findChildViewById(rootView, id);
            if (viewDim == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new DialogDoorbellQuickReplyBinding((FrameLayout) rootView, ivClose, llEmpty, llSheet, rvReplyList,
                    viewDim);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
