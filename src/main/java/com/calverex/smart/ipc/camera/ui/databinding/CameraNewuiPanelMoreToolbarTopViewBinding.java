/*
 * Binds the top-toolbar include shared by the panel-more screens. inflate inflates it unattached,
 * adds it to the parent only on request, and then calls bind. bind finds the single Toolbar by id
 * and throws a NullPointerException naming the id when it is absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Binds the top toolbar include of the panel-more screens: a FrameLayout root holding the toolbar.
 */
public final class CameraNewuiPanelMoreToolbarTopViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbarTopView;

  private CameraNewuiPanelMoreToolbarTopViewBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar toolbarTopView) {
    this.rootView = rootView;
    this.toolbarTopView = toolbarTopView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiPanelMoreToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiPanelMoreToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_newui_panel_more_toolbar_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiPanelMoreToolbarTopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child, so the labelled block exits on this one lookup alone.
      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout; any other type throws ClassCastException.
      return new CameraNewuiPanelMoreToolbarTopViewBinding((FrameLayout) rootView, toolbarTopView);
    }
    // id can only be R.id.toolbar_top_view at this point, since that is the only lookup that can
    // break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
