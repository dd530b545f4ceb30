/*
 * Inflates activity_customer_service and holds its root and the web_container frame. inflate
 * without a parent leaves the view unattached. With attachToParent true, it inflates against the
 * parent and then adds the root to it. bind looks up web_container among the root's children and
 * fails at once if the layout lacks it.
 */
package com.calverex.smart.personal.customer.service.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.personal.customer.service.R;

/**
 * View binding for R.layout.activity_customer_service: the root and the page's container.
 */
public final class ActivityCustomerServiceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout webContainer;

    private ActivityCustomerServiceBinding(@NonNull View rootView, @NonNull FrameLayout webContainer) {
        this.rootView = rootView;
        this.webContainer = webContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a parent and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached, so the root is the layout's own root, and attaching is done
        // by hand below. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCustomerServiceBinding bind(@NonNull View rootView) {
        FrameLayout webContainer = ViewBindings.findChildViewById(rootView, R.id.web_container);
        // A layout without web_container throws with the id's resource name, so the missing view
        // shows up at binding time.
        if (webContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.web_container)));
        }
        return new ActivityCustomerServiceBinding(rootView, webContainer);
    }
}
