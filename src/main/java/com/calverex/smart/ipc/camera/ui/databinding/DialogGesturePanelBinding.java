/*
 * Binds the gesture panel layout: a close control and a switch card, both LinearLayouts, plus a
 * SwitchButton, under a LinearLayout root. Both inflate overloads funnel into bind, which resolves
 * the three ids in order and either constructs the binding or throws a NullPointerException naming
 * the first missing id.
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
import com.calverex.smart.uispecs.component.SwitchButton;

public final class DialogGesturePanelBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or binding fails
     * with ClassCastException.
     */
    public final LinearLayout ivGestureClose;

    public final LinearLayout llGestureSwitchCard;

    /**
     * Assigning the lookup result to SwitchButton means a view of another class under this id
     * throws ClassCastException in bind instead of yielding a null.
     */
    public final SwitchButton switchGesture;

    private DialogGesturePanelBinding(LinearLayout rootView, LinearLayout ivGestureClose,
            LinearLayout llGestureSwitchCard, SwitchButton switchGesture) {
        this.rootView = rootView;
        this.ivGestureClose = ivGestureClose;
        this.llGestureSwitchCard = llGestureSwitchCard;
        this.switchGesture = switchGesture;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGesturePanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGesturePanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so a given parent only supplies layout parameters; the flag then
        // decides whether addView attaches it, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_gesture_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGesturePanelBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id still set to that view, so a layout lacking only the
        // switch reports switch_gesture.
        missingId: {
            id = R.id.iv_gesture_close;
            LinearLayout ivGestureClose = ViewBindings.findChildViewById(rootView, id);
            if (ivGestureClose == null) {
                break missingId;
            }

            id = R.id.ll_gesture_switch_card;
            LinearLayout llGestureSwitchCard = ViewBindings.findChildViewById(rootView, id);
            if (llGestureSwitchCard == null) {
                break missingId;
            }

            id = R.id.switch_gesture;
            SwitchButton switchGesture = ViewBindings.findChildViewById(rootView, id);
            if (switchGesture == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new DialogGesturePanelBinding((LinearLayout) rootView, ivGestureClose, llGestureSwitchCard,
                    switchGesture);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
