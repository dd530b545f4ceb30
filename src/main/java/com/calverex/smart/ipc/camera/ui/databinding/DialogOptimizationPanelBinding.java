/*
 * Binds the optimization panel layout: two parallel cards, each a RelativeLayout with a title, a
 * status text and a SwitchButton, plus a close control typed as LinearLayout, under a LinearLayout
 * root. inflate hands the root to bind, which checks nine ids one after another and builds the
 * binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first absent id. The binding holds these views as public final fields and keeps no other state.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class DialogOptimizationPanelBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or bind fails
     * with ClassCastException.
     */
    public final LinearLayout ivOptimizationClose;

    /**
     * Both card fields are typed RelativeLayout, so the layout must declare these ids on
     * RelativeLayout views; any other class makes the lookup assignment throw ClassCastException.
     */
    public final RelativeLayout llDeviceOptimizationCard;

    public final RelativeLayout llMyOptimizationCard;

    /**
     * The two switches share the SwitchButton type and the four texts share TextView, so only the
     * id each was looked up by tells them apart.
     */
    public final SwitchButton switchDeviceOptimization;

    public final SwitchButton switchMyOptimization;

    public final TextView tvDeviceOptimizationStatus;

    public final TextView tvDeviceOptimizationTitle;

    public final TextView tvMyOptimizationStatus;

    public final TextView tvMyOptimizationTitle;

    /**
     * Several parameters share a type, so the argument order in bind must match this parameter
     * order exactly; a swap would still compile and would quietly cross the device and my views.
     */
    private DialogOptimizationPanelBinding(LinearLayout rootView,
            LinearLayout ivOptimizationClose, RelativeLayout llDeviceOptimizationCard,
            RelativeLayout llMyOptimizationCard, SwitchButton switchDeviceOptimization,
            SwitchButton switchMyOptimization, TextView tvDeviceOptimizationStatus,
            TextView tvDeviceOptimizationTitle, TextView tvMyOptimizationStatus,
            TextView tvMyOptimizationTitle) {
        this.rootView = rootView;
        this.ivOptimizationClose = ivOptimizationClose;
        this.llDeviceOptimizationCard = llDeviceOptimizationCard;
        this.llMyOptimizationCard = llMyOptimizationCard;
        this.switchDeviceOptimization = switchDeviceOptimization;
        this.switchMyOptimization = switchMyOptimization;
        this.tvDeviceOptimizationStatus = tvDeviceOptimizationStatus;
        this.tvDeviceOptimizationTitle = tvDeviceOptimizationTitle;
        this.tvMyOptimizationStatus = tvMyOptimizationStatus;
        this.tvMyOptimizationTitle = tvMyOptimizationTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOptimizationPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOptimizationPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout parameters; attaching is done
        // below when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_optimization_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOptimizationPanelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run close control, device card, my card, device switch, my switch, then device
        // status, device title, my status, my title. A layout lacking both status texts therefore
        // reports tv_device_optimization_status, the earlier of the two.
        missingId: {
            id = R.id.iv_optimization_close;
            LinearLayout ivOptimizationClose = ViewBindings.findChildViewById(rootView, id);
            if (ivOptimizationClose == null) {
                break missingId;
            }

            id = R.id.ll_device_optimization_card;
            RelativeLayout llDeviceOptimizationCard = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceOptimizationCard == null) {
                break missingId;
            }

            id = R.id.ll_my_optimization_card;
            RelativeLayout llMyOptimizationCard = ViewBindings.findChildViewById(rootView, id);
            if (llMyOptimizationCard == null) {
                break missingId;
            }

            id = R.id.switch_device_optimization;
            SwitchButton switchDeviceOptimization = ViewBindings.findChildViewById(rootView, id);
            if (switchDeviceOptimization == null) {
                break missingId;
            }

            id = R.id.switch_my_optimization;
            SwitchButton switchMyOptimization = ViewBindings.findChildViewById(rootView, id);
            if (switchMyOptimization == null) {
                break missingId;
            }

            id = R.id.tv_device_optimization_status;
            TextView tvDeviceOptimizationStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceOptimizationStatus == null) {
                break missingId;
            }

            id = R.id.tv_device_optimization_title;
            TextView tvDeviceOptimizationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceOptimizationTitle == null) {
                break missingId;
            }

            id = R.id.tv_my_optimization_status;
            TextView tvMyOptimizationStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvMyOptimizationStatus == null) {
                break missingId;
            }

            id = R.id.tv_my_optimization_title;
            TextView tvMyOptimizationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMyOptimizationTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout; the arguments
            // follow the constructor's parameter order.
            return new DialogOptimizationPanelBinding((LinearLayout) rootView, ivOptimizationClose,
                    llDeviceOptimizationCard, llMyOptimizationCard, switchDeviceOptimization, switchMyOptimization,
                    tvDeviceOptimizationStatus, tvDeviceOptimizationTitle, tvMyOptimizationStatus,
                    tvMyOptimizationTitle);
        }
        // getResourceName returns the package:id/name form of the id left from the failed lookup,
        // which becomes the message suffix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
