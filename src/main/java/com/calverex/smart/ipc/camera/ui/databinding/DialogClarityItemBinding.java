/*
 * Binds one clarity list item layout, a check image and a name text on a LinearLayout root, to
 * typed fields. Both inflate overloads end in bind, which resolves the two ids in order and
 * returns the binding or throws for the first one absent.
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

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogClarityItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivClarityCheck;

    public final TextView tvClarityName;

    private DialogClarityItemBinding(LinearLayout rootView,
            ImageView ivClarityCheck, TextView tvClarityName) {
        this.rootView = rootView;
        this.ivClarityCheck = ivClarityCheck;
        this.tvClarityName = tvClarityName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClarityItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClarityItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so the parent only lends layout parameters, and it is
        // added afterwards only when asked; a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_clarity_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClarityItemBinding bind(@NonNull View rootView) {
        int id;
        // Because id is reassigned before each lookup, a break leaves it pointing at the exact
        // view not found, for example R.id.tv_clarity_name when the check image was found but the
        // name text was not.
        missingId: {
            id = R.id.iv_clarity_check;
            ImageView ivClarityCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivClarityCheck == null) {
                break missingId;
            }

            id = R.id.tv_clarity_name;
            TextView tvClarityName = ViewBindings.findChildViewById(rootView, id);
            if (tvClarityName == null) {
                break missingId;
            }

            return new DialogClarityItemBinding((LinearLayout) rootView, ivClarityCheck, tvClarityName);
        }
        // getResourceName returns the full package:id/name form of the missing id, which is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
