/*
 * Binds the new_message_center_video_player layout, a RelativeLayout tree holding a
 * ThingCameraView, a DecryptImageView, loading and quality views, a NewVideoPlayerController, and
 * several rows of playback buttons and containers. inflate builds the tree, optionally adds it to
 * a parent, and passes the root to bind, which resolves twenty-three child ids in a fixed order.
 * The root itself fills two slots, the private rootView and the public newMessageCenterVideoRl, so
 * both refer to one object. Success gives a holder with every field non-null; the first id not
 * found ends the process with an exception naming it.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;

public final class NewMessageCenterVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  /**
   * Declared with its exact custom type so callers can use its own methods without casting.
   * findChildViewById is generic, so a view with this id but another class fails with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ThingCameraView cameraVideoView;

  @NonNull
  public final LinearLayout centerControlContainer;

  @NonNull
  public final ImageView ivMediaController;

  /**
   * A plain View, unlike its neighbour ivMediaController; only View methods are reachable without
   * a cast.
   */
  @NonNull
  public final View ivMediaControllerPlaceholder;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final SmartImageQualityView ivSmartImageQuality;

  @NonNull
  public final LinearLayout llSpeedContainer;

  @NonNull
  public final DecryptImageView mjpegImageView;

  /**
   * Not looked up by id: bind fills it with the root itself, so it holds the same view as rootView
   * and getRoot.
   */
  @NonNull
  public final RelativeLayout newMessageCenterVideoRl;

  @NonNull
  public final View videoBottomGradient;

  @NonNull
  public final LinearLayout videoFullscreenBottomControls;

  /**
   * Download, mute and screenshot are ImageButton, while videoIvFullscreen is an ImageView.
   * Changing a type means changing it here, in the constructor and in bind together.
   */
  @NonNull
  public final ImageButton videoIvDownload;

  @NonNull
  public final ImageView videoIvFullscreen;

  @NonNull
  public final ImageButton videoIvMute;

  @NonNull
  public final ImageButton videoIvScreenshot;

  @NonNull
  public final LinearLayout videoLeftBottomControls;

  /**
   * Held like any other child; this holder does not wire it to cameraVideoView or to the buttons,
   * which is left to whoever uses the binding.
   */
  @NonNull
  public final NewVideoPlayerController videoPlayerController;

  @NonNull
  public final LinearLayout videoPortraitBottomBar;

  @NonNull
  public final VideoTrialBannerView videoTrialBanner;

  @NonNull
  public final TextView videoTvPlaybackSpeed;

  /**
   * A LinearLayout, separate from the ThingCameraView held in cameraVideoView.
   */
  @NonNull
  public final LinearLayout videoView;

  private NewMessageCenterVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull LoadingImageView cameraLoadingImg,
      @NonNull ThingCameraView cameraVideoView, @NonNull LinearLayout centerControlContainer,
      @NonNull ImageView ivMediaController, @NonNull View ivMediaControllerPlaceholder,
      @NonNull ImageView ivNext, @NonNull ImageView ivPrev,
      @NonNull SmartImageQualityView ivSmartImageQuality, @NonNull LinearLayout llSpeedContainer,
      @NonNull DecryptImageView mjpegImageView, @NonNull RelativeLayout newMessageCenterVideoRl,
      @NonNull View videoBottomGradient, @NonNull LinearLayout videoFullscreenBottomControls,
      @NonNull ImageButton videoIvDownload, @NonNull ImageView videoIvFullscreen,
      @NonNull ImageButton videoIvMute, @NonNull ImageButton videoIvScreenshot,
      @NonNull LinearLayout videoLeftBottomControls,
      @NonNull NewVideoPlayerController videoPlayerController,
      @NonNull LinearLayout videoPortraitBottomBar, @NonNull VideoTrialBannerView videoTrialBanner,
      @NonNull TextView videoTvPlaybackSpeed, @NonNull LinearLayout videoView) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraVideoView = cameraVideoView;
    this.centerControlContainer = centerControlContainer;
    this.ivMediaController = ivMediaController;
    this.ivMediaControllerPlaceholder = ivMediaControllerPlaceholder;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.ivSmartImageQuality = ivSmartImageQuality;
    this.llSpeedContainer = llSpeedContainer;
    this.mjpegImageView = mjpegImageView;
    this.newMessageCenterVideoRl = newMessageCenterVideoRl;
    this.videoBottomGradient = videoBottomGradient;
    this.videoFullscreenBottomControls = videoFullscreenBottomControls;
    this.videoIvDownload = videoIvDownload;
    this.videoIvFullscreen = videoIvFullscreen;
    this.videoIvMute = videoIvMute;
    this.videoIvScreenshot = videoIvScreenshot;
    this.videoLeftBottomControls = videoLeftBottomControls;
    this.videoPlayerController = videoPlayerController;
    this.videoPortraitBottomBar = videoPortraitBottomBar;
    this.videoTrialBanner = videoTrialBanner;
    this.videoTvPlaybackSpeed = videoTvPlaybackSpeed;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageCenterVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageCenterVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent and
    // leaves the add to the step below. Attached and detached callers therefore both reach bind
    // with the same root.
    View root = inflater.inflate(R.layout.new_message_center_video_player, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageCenterVideoPlayerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each search, so a break leaves it on the id that failed, which the code
      // after the block reports.
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoView == null) {
        break missingId;
      }

      id = R.id.center_control_container;
      LinearLayout centerControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerControlContainer == null) {
        break missingId;
      }

      id = R.id.iv_media_controller;
      ImageView ivMediaController = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaController == null) {
        break missingId;
      }

      id = R.id.iv_media_controller_placeholder;
      View ivMediaControllerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaControllerPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_smart_image_quality;
      SmartImageQualityView ivSmartImageQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartImageQuality == null) {
        break missingId;
      }

      id = R.id.ll_speed_container;
      LinearLayout llSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedContainer == null) {
        break missingId;
      }

      id = R.id.mjpeg_image_view;
      DecryptImageView mjpegImageView = ViewBindings.findChildViewById(rootView, id);
      if (mjpegImageView == null) {
        break missingId;
      }

      // Taken straight from the root with no lookup or null check. The cast throws
      // ClassCastException for a root that is not a RelativeLayout, and this happens before the
      // remaining twelve ids are checked.
      RelativeLayout newMessageCenterVideoRl = (RelativeLayout) rootView;

      id = R.id.video_bottom_gradient;
      View videoBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomGradient == null) {
        break missingId;
      }

      id = R.id.video_fullscreen_bottom_controls;
      LinearLayout videoFullscreenBottomControls = ViewBindings.findChildViewById(rootView, id);
      if (videoFullscreenBottomControls == null) {
        break missingId;
      }

      id = R.id.video_iv_download;
      ImageButton videoIvDownload = ViewBindings.findChildViewById(rootView, id);
      if (videoIvDownload == null) {
        break missingId;
      }

      id = R.id.video_iv_fullscreen;
      ImageView videoIvFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (videoIvFullscreen == null) {
        break missingId;
      }

      id = R.id.video_iv_mute;
      ImageButton videoIvMute = ViewBindings.findChildViewById(rootView, id);
      if (videoIvMute == null) {
        break missingId;
      }

      id = R.id.video_iv_screenshot;
      ImageButton videoIvScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (videoIvScreenshot == null) {
        break missingId;
      }

      id = R.id.video_left_bottom_controls;
      LinearLayout videoLeftBottomControls = ViewBindings.findChildViewById(rootView, id);
      if (videoLeftBottomControls == null) {
        break missingId;
      }

      id = R.id.video_player_controller;
      NewVideoPlayerController videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }

      id = R.id.video_portrait_bottom_bar;
      LinearLayout videoPortraitBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (videoPortraitBottomBar == null) {
        break missingId;
      }

      id = R.id.video_trial_banner;
      VideoTrialBannerView videoTrialBanner = ViewBindings.findChildViewById(rootView, id);
      if (videoTrialBanner == null) {
        break missingId;
      }

      id = R.id.video_tv_playback_speed;
      TextView videoTvPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoTvPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.video_view;
      // Last lookup; reaching the constructor means all twenty-three ids resolved.
      LinearLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as newMessageCenterVideoRl. The
      // argument order must match the constructor's parameter list, which mirrors the field list.
      return new NewMessageCenterVideoPlayerBinding((RelativeLayout) rootView, bottomContainer,
          cameraLoadingImg, cameraVideoView, centerControlContainer, ivMediaController,
          ivMediaControllerPlaceholder, ivNext, ivPrev, ivSmartImageQuality, llSpeedContainer,
          mjpegImageView, newMessageCenterVideoRl, videoBottomGradient,
          videoFullscreenBottomControls, videoIvDownload, videoIvFullscreen, videoIvMute,
          videoIvScreenshot, videoLeftBottomControls, videoPlayerController,
          videoPortraitBottomBar, videoTrialBanner, videoTvPlaybackSpeed, videoView);
    }
    // For example, if every view up to ivPrev is found and iv_smart_image_quality is absent, id
    // still holds that id here and the message names it. Views found before the failure are
    // discarded along with the aborted block.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resolved name, so a layout that drops any of these ids
    // fails when bound rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
