/*
 * Binds the clarity panel layout: a LinearLayout root holding a close control and an items
 * container, both typed as LinearLayout. inflate hands the inflated root to bind, which finds both
 * views or throws naming the first one missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogClarityPanelBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so callers get LinearLayout methods on it and the layout must declare
     * this id on a LinearLayout or the lookup assignment fails with ClassCastException.
     */
    public final LinearLayout ivClarityClose;

    public final LinearLayout llClarityItems;

    private DialogClarityPanelBinding(LinearLayout rootView,
            LinearLayout ivClarityClose, LinearLayout llClarityItems) {
        this.rootView = rootView;
        this.ivClarityClose = ivClarityClose;
        this.llClarityItems = llClarityItems;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClarityPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClarityPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so a given parent only supplies layout parameters; attaching happens
        // below only when requested, and then parent must not be null.
        View root = inflater.inflate(R.layout.dialog_clarity_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClarityPanelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run close control first, then the items container, and the first null one breaks
        // out with id still naming it.
        missingId: {
            id = R.id.iv_clarity_close;
            LinearLayout ivClarityClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClarityClose == null) {
                break missingId;
            }

            id = R.id.ll_clarity_items;
            LinearLayout llClarityItems = ViewBindings.findChildViewById(rootView, id);
            if (llClarityItems == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new DialogClarityPanelBinding((LinearLayout) rootView, ivClarityClose, llClarityItems);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
