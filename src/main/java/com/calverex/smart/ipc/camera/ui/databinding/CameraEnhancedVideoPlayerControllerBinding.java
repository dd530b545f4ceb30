/*
 * Gives typed access to the views of the camera_enhanced_video_player_controller layout, a media
 * control bar with buttons, a SeekBar and start and end time labels. inflate builds the view tree
 * and hands its root to bind. bind resolves nine children by id in declaration order and throws,
 * naming the first absent id, if any is missing. The root LinearLayout is exposed twice, through
 * getRoot and through videoOperaLl.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraEnhancedVideoPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMediaFullScreen;

  @NonNull
  public final ImageView ivMediaMute;

  @NonNull
  public final ImageView ivMediaPlay;

  /**
   * Typed as a TextView, so the layout must give this id a TextView or a subclass of it.
   */
  @NonNull
  public final TextView ivMediaSpeedPlay;

  @NonNull
  public final SmartImageQualityView ivSmartImageQuality;

  @NonNull
  public final SeekBar mediaControllerProgress;

  @NonNull
  public final RelativeLayout rlVideoOperaBtns;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Same object as rootView: bind fills it from the root itself, not from a child lookup.
   */
  @NonNull
  public final LinearLayout videoOperaLl;

  private CameraEnhancedVideoPlayerControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMediaFullScreen, @NonNull ImageView ivMediaMute,
      @NonNull ImageView ivMediaPlay, @NonNull TextView ivMediaSpeedPlay,
      @NonNull SmartImageQualityView ivSmartImageQuality, @NonNull SeekBar mediaControllerProgress,
      @NonNull RelativeLayout rlVideoOperaBtns, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime, @NonNull LinearLayout videoOperaLl) {
    this.rootView = rootView;
    this.ivMediaFullScreen = ivMediaFullScreen;
    this.ivMediaMute = ivMediaMute;
    this.ivMediaPlay = ivMediaPlay;
    this.ivMediaSpeedPlay = ivMediaSpeedPlay;
    this.ivSmartImageQuality = ivSmartImageQuality;
    this.mediaControllerProgress = mediaControllerProgress;
    this.rlVideoOperaBtns = rlVideoOperaBtns;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.videoOperaLl = videoOperaLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraEnhancedVideoPlayerControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraEnhancedVideoPlayerControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, and adds the root by hand
    // below. The parent still supplies layout params. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.camera_enhanced_video_player_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraEnhancedVideoPlayerControllerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw after it. Only a complete set of
    // views reaches the return inside.
    missingId: {
      // id is set before each lookup so that after a break it holds the missing id. For example,
      // if only iv_media_mute is absent, id is left at that value and the message names it.
      id = R.id.iv_media_full_screen;
      ImageView ivMediaFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_media_mute;
      ImageView ivMediaMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaMute == null) {
        break missingId;
      }

      id = R.id.iv_media_play;
      ImageView ivMediaPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPlay == null) {
        break missingId;
      }

      id = R.id.iv_media_speed_play;
      // findChildViewById is generic, so this assignment is an unchecked cast. A view of a class
      // other than TextView under this id fails with ClassCastException instead of the
      // missing-view error.
      TextView ivMediaSpeedPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaSpeedPlay == null) {
        break missingId;
      }

      id = R.id.iv_smart_image_quality;
      // The same unchecked cast applies to this custom view type: the view under this id must be a
      // SmartImageQualityView.
      SmartImageQualityView ivSmartImageQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartImageQuality == null) {
        break missingId;
      }

      id = R.id.media_controller_progress;
      SeekBar mediaControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerProgress == null) {
        break missingId;
      }

      id = R.id.rl_video_opera_btns;
      RelativeLayout rlVideoOperaBtns = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoOperaBtns == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reuses the root with no lookup and no change to id, so this step can never take the
      // missing-view path. A root that is not a LinearLayout fails this cast with
      // ClassCastException.
      LinearLayout videoOperaLl = (LinearLayout) rootView;

      return new CameraEnhancedVideoPlayerControllerBinding((LinearLayout) rootView,
          ivMediaFullScreen, ivMediaMute, ivMediaPlay, ivMediaSpeedPlay, ivSmartImageQuality,
          mediaControllerProgress, rlVideoOperaBtns, tvEndTime, tvStartTime, videoOperaLl);
    }
    // getResourceName turns the numeric id left by the failed step into its full resource name for
    // the message. The failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
