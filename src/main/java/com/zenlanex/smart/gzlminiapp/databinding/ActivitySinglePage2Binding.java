/*
 * Binds the activity_single_page2 layout, whose root is an AddOnRootView, to typed fields. bind
 * finds the loading container and wraps it in a nested ActivityGzlLoadingBinding, then finds the
 * mini-app and plugin containers. Any missing id ends the labeled block and is reported by
 * resource name in a NullPointerException, and both inflate overloads go through bind.
 */
package com.zenlanex.smart.gzlminiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanex.smart.gzlminiapp.R;
import com.calverex.smart.panel.common.api.addon.AddOnRootView;

public final class ActivitySinglePage2Binding implements ViewBinding {
  @NonNull
  private final AddOnRootView rootView;

  @NonNull
  public final ActivityGzlLoadingBinding loadingContainer;

  /**
   * Holds the root view itself, cast in bind, not a separate child.
   */
  @NonNull
  public final AddOnRootView loftView;

  @NonNull
  public final CardView miniappContainer;

  @NonNull
  public final FrameLayout panelPluginsContainer;

  private ActivitySinglePage2Binding(@NonNull AddOnRootView rootView,
      @NonNull ActivityGzlLoadingBinding loadingContainer,
      @NonNull AddOnRootView loftView, @NonNull CardView miniappContainer,
      @NonNull FrameLayout panelPluginsContainer) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.loftView = loftView;
    this.miniappContainer = miniappContainer;
    this.panelPluginsContainer = panelPluginsContainer;
  }

  @Override
  @NonNull
  public AddOnRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySinglePage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySinglePage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a null parent is allowed only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.activity_single_page2, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySinglePage2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_container;
      View loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }
      // The nested bind checks the children of the included layout and can throw for a missing id
      // of its own.
      ActivityGzlLoadingBinding binding_loadingContainer = ActivityGzlLoadingBinding.bind(loadingContainer);

      // Throws ClassCastException if the layout root is not an AddOnRootView.
      AddOnRootView loftView = (AddOnRootView) rootView;

      id = R.id.miniapp_container;
      CardView miniappContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniappContainer == null) {
        break missingId;
      }

      id = R.id.panel_plugins_container;
      FrameLayout panelPluginsContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelPluginsContainer == null) {
        break missingId;
      }

      // rootView and loftView end up as the same object.
      return new ActivitySinglePage2Binding((AddOnRootView) rootView, binding_loadingContainer,
          loftView, miniappContainer, panelPluginsContainer);
    }
    // id still holds the lookup that failed, e.g. panel_plugins_container if only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
