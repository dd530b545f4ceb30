/*
 * Holds typed references to the views of one inflated media-message layout, so screen code never
 * searches by id itself. inflate always inflates without attaching, then adds the root to the
 * parent only on request, and passes the root to bind. bind looks up each required view by id in a
 * fixed order. It wraps the video-panel and picture-panel includes in their own bindings and stops
 * with a NullPointerException naming the first id it cannot find. The object keeps no other state,
 * so one instance belongs to one inflated view tree.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Binds the message media screen of BaseCameraMediaActivity2: the picture panel, the video panel
 * and the top bar with back, title, subtitle, share, download and delete.
 */
public final class CameraActivityMessageMediaNewBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumBack;

  @NonNull
  public final ImageView albumDelete;

  @NonNull
  public final ImageView albumDownload;

  @NonNull
  public final ImageView albumShare;

  @NonNull
  public final TextView albumSubtitle;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ConstraintLayout clTopBar;

  /**
   * A nested binding, so views inside the video panel are reached as layoutVideoPanel's fields,
   * not through this class.
   */
  @NonNull
  public final CameraIncludeVideoPanelNewBinding layoutVideoPanel;

  @NonNull
  public final CameraActivityPicMessageNewBinding newuiMessageVideo;

  /**
   * Private: bind is the only place that creates an instance, after every view has been found.
   */
  private CameraActivityMessageMediaNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumBack, @NonNull ImageView albumDelete,
      @NonNull ImageView albumDownload, @NonNull ImageView albumShare,
      @NonNull TextView albumSubtitle, @NonNull TextView albumTitle,
      @NonNull ConstraintLayout clTopBar, @NonNull CameraIncludeVideoPanelNewBinding layoutVideoPanel,
      @NonNull CameraActivityPicMessageNewBinding newuiMessageVideo) {
    this.rootView = rootView;
    this.albumBack = albumBack;
    this.albumDelete = albumDelete;
    this.albumDownload = albumDownload;
    this.albumShare = albumShare;
    this.albumSubtitle = albumSubtitle;
    this.albumTitle = albumTitle;
    this.clTopBar = clTopBar;
    this.layoutVideoPanel = layoutVideoPanel;
    this.newuiMessageVideo = newuiMessageVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityMessageMediaNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build the root's layout params from the XML, so a
    // parent should be given when those params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMessageMediaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params are generated for it. false keeps the inflater
    // from attaching, so attaching happens below, only when asked.
    View root = inflater.inflate(R.layout.camera_activity_message_media_new, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, so a parent is required whenever
      // attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMessageMediaNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break the error message names the exact
    // view that was absent.
    int id;
    // The labelled block gives every failed lookup one shared exit to the error code below,
    // instead of a separate throw for each view.
    missingId: {
      id = R.id.album_back;
      ImageView albumBack = ViewBindings.findChildViewById(rootView, id);
      if (albumBack == null) {
        break missingId;
      }

      id = R.id.album_delete;
      ImageView albumDelete = ViewBindings.findChildViewById(rootView, id);
      if (albumDelete == null) {
        break missingId;
      }

      id = R.id.album_download;
      ImageView albumDownload = ViewBindings.findChildViewById(rootView, id);
      if (albumDownload == null) {
        break missingId;
      }

      id = R.id.album_share;
      ImageView albumShare = ViewBindings.findChildViewById(rootView, id);
      if (albumShare == null) {
        break missingId;
      }

      id = R.id.album_subtitle;
      TextView albumSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (albumSubtitle == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.layout_video_panel;
      View layoutVideoPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoPanel == null) {
        break missingId;
      }
      // The include's own bind runs at once and throws for its own missing views, so a broken
      // inner layout fails here, not at first use.
      CameraIncludeVideoPanelNewBinding binding_layoutVideoPanel = CameraIncludeVideoPanelNewBinding.bind(layoutVideoPanel);

      id = R.id.newui_message_video;
      View newuiMessageVideo = ViewBindings.findChildViewById(rootView, id);
      if (newuiMessageVideo == null) {
        break missingId;
      }
      CameraActivityPicMessageNewBinding binding_newuiMessageVideo = CameraActivityPicMessageNewBinding.bind(newuiMessageVideo);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CameraActivityMessageMediaNewBinding((ConstraintLayout) rootView, albumBack,
          albumDelete, albumDownload, albumShare, albumSubtitle, albumTitle, clTopBar,
          binding_layoutVideoPanel, binding_newuiMessageVideo);
    }
    // getResourceName turns the numeric id into its "package:type/name" form, which is readable in
    // the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
