/*
 * Binds the activity_tab_page2 layout, an AddOnRootView root with a bottom navigation bar and a
 * ViewPager2, to typed fields. inflate builds the tree and calls bind, which looks up the bottom
 * bar, the loading container, the tab container, the plugin container and the pager in that order.
 * The loading container is wrapped in a nested ActivityGzlLoadingBinding. The first missing view
 * breaks out of the labeled block and its resource name is thrown in a NullPointerException.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenlanex.smart.gzlminiapp.R;
import com.calverex.smart.panel.common.api.addon.AddOnRootView;

public final class ActivityTabPage2Binding implements ViewBinding {
  @NonNull
  private final AddOnRootView rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ActivityGzlLoadingBinding loadingContainer;

  /**
   * Holds the root view itself, cast in bind, so it is the same object as rootView.
   */
  @NonNull
  public final AddOnRootView loftView;

  @NonNull
  public final CardView miniappTabContainer;

  @NonNull
  public final FrameLayout panelPluginsContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityTabPage2Binding(@NonNull AddOnRootView rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull ActivityGzlLoadingBinding loadingContainer,
      @NonNull AddOnRootView loftView, @NonNull CardView miniappTabContainer,
      @NonNull FrameLayout panelPluginsContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.loadingContainer = loadingContainer;
    this.loftView = loftView;
    this.miniappTabContainer = miniappTabContainer;
    this.panelPluginsContainer = panelPluginsContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public AddOnRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabPage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params, while attaching stays manual below so a
    // null parent works when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_tab_page2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabPage2Binding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error after a break names the missing view.
    int id;
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.loading_container;
      View loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }
      // The nested bind checks the included loading layout's own children and can throw before the
      // later lookups run.
      ActivityGzlLoadingBinding binding_loadingContainer = ActivityGzlLoadingBinding.bind(loadingContainer);

      // Throws ClassCastException if the layout root is not an AddOnRootView; no lookup is
      // involved, so no break can come from here.
      AddOnRootView loftView = (AddOnRootView) rootView;

      id = R.id.miniapp_tab_container;
      CardView miniappTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniappTabContainer == null) {
        break missingId;
      }

      id = R.id.panel_plugins_container;
      FrameLayout panelPluginsContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelPluginsContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Looked up last, so it is only reached when all four earlier views were found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTabPage2Binding((AddOnRootView) rootView, bottomNav,
          binding_loadingContainer, loftView, miniappTabContainer, panelPluginsContainer,
          viewPager);
    }
    // Converts the failed id into its resource name; e.g. if only viewPager is absent, the message
    // names viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
