/*
 * Gives typed access to the views of the camera_include_video_panel_new layout: a camera video
 * area with loading and stop images, playback and error panels, download status texts, the
 * enhanced player controller, a trial banner and an included bird-agent layout. inflate creates
 * the view tree and hands its root to bind. bind checks fifteen child ids in a fixed order and
 * either returns a fully populated binding or throws naming the first missing id. The root
 * ConstraintLayout is held both as rootView and as videoPanel.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.videoplayer.EnhancedVideoPlayerController;

public final class CameraIncludeVideoPanelNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  @NonNull
  public final ImageView cameraStopImg;

  @NonNull
  public final RelativeLayout cameraVideoRl;

  @NonNull
  public final ThingCameraView cameraVideoView;

  @NonNull
  public final ConstraintLayout clPlayBar;

  @NonNull
  public final ConstraintLayout clVideoPullError;

  @NonNull
  public final ImageView ivVideoPullError;

  @NonNull
  public final TextView ivVideoToCloud;

  /**
   * Binding of the included bird-agent layout, built in bind from the view found under
   * layout_bird_agent.
   */
  @NonNull
  public final CameraMessageLayoutBirdAgentBinding layoutBirdAgent;

  @NonNull
  public final LinearLayout llDownloadStatus;

  @NonNull
  public final LinearLayout llVideoMsgViewSpeedContainer;

  @NonNull
  public final TextView tvDownloadCancel;

  @NonNull
  public final TextView tvDownloadProgress;

  /**
   * Same object as rootView, taken from the root in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout videoPanel;

  @NonNull
  public final EnhancedVideoPlayerController videoPlayerController;

  @NonNull
  public final VideoTrialBannerView videoTrialBanner;

  private CameraIncludeVideoPanelNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingImageView cameraLoadingImg, @NonNull ImageView cameraStopImg,
      @NonNull RelativeLayout cameraVideoRl, @NonNull ThingCameraView cameraVideoView,
      @NonNull ConstraintLayout clPlayBar, @NonNull ConstraintLayout clVideoPullError,
      @NonNull ImageView ivVideoPullError, @NonNull TextView ivVideoToCloud,
      @NonNull CameraMessageLayoutBirdAgentBinding layoutBirdAgent,
      @NonNull LinearLayout llDownloadStatus, @NonNull LinearLayout llVideoMsgViewSpeedContainer,
      @NonNull TextView tvDownloadCancel, @NonNull TextView tvDownloadProgress,
      @NonNull ConstraintLayout videoPanel,
      @NonNull EnhancedVideoPlayerController videoPlayerController,
      @NonNull VideoTrialBannerView videoTrialBanner) {
    this.rootView = rootView;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraStopImg = cameraStopImg;
    this.cameraVideoRl = cameraVideoRl;
    this.cameraVideoView = cameraVideoView;
    this.clPlayBar = clPlayBar;
    this.clVideoPullError = clVideoPullError;
    this.ivVideoPullError = ivVideoPullError;
    this.ivVideoToCloud = ivVideoToCloud;
    this.layoutBirdAgent = layoutBirdAgent;
    this.llDownloadStatus = llDownloadStatus;
    this.llVideoMsgViewSpeedContainer = llVideoMsgViewSpeedContainer;
    this.tvDownloadCancel = tvDownloadCancel;
    this.tvDownloadProgress = tvDownloadProgress;
    this.videoPanel = videoPanel;
    this.videoPlayerController = videoPlayerController;
    this.videoTrialBanner = videoTrialBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraIncludeVideoPanelNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraIncludeVideoPanelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root to parent by hand only when attachToParent is
    // true, which needs a non-null parent. The parent is still passed so the root gets layout
    // params from it.
    View root = inflater.inflate(R.layout.camera_include_video_panel_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraIncludeVideoPanelNewBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the throw after it. The return inside is
    // reached only when all fifteen views were found.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // Because checks run in this order, a missing camera_stop_img is reported ahead of a missing
      // video_trial_banner.
      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_stop_img;
      ImageView cameraStopImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraStopImg == null) {
        break missingId;
      }

      id = R.id.camera_video_rl;
      RelativeLayout cameraVideoRl = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoRl == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      // findChildViewById is generic, so assigning its result to a custom type is an unchecked
      // cast. A view of another class under this id fails with ClassCastException rather than the
      // missing-view error.
      ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoView == null) {
        break missingId;
      }

      id = R.id.cl_play_bar;
      ConstraintLayout clPlayBar = ViewBindings.findChildViewById(rootView, id);
      if (clPlayBar == null) {
        break missingId;
      }

      id = R.id.cl_video_pull_error;
      ConstraintLayout clVideoPullError = ViewBindings.findChildViewById(rootView, id);
      if (clVideoPullError == null) {
        break missingId;
      }

      id = R.id.iv_video_pull_error;
      ImageView ivVideoPullError = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPullError == null) {
        break missingId;
      }

      id = R.id.iv_video_to_cloud;
      TextView ivVideoToCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoToCloud == null) {
        break missingId;
      }

      id = R.id.layout_bird_agent;
      // Looked up as a plain View because the included layout is wrapped by its own binding class
      // just below. The null check comes first, so that bind call only ever receives a found view.
      View layoutBirdAgent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirdAgent == null) {
        break missingId;
      }
      CameraMessageLayoutBirdAgentBinding binding_layoutBirdAgent = CameraMessageLayoutBirdAgentBinding.bind(layoutBirdAgent);

      id = R.id.ll_download_status;
      LinearLayout llDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadStatus == null) {
        break missingId;
      }

      id = R.id.ll_video_msg_view_speed_container;
      LinearLayout llVideoMsgViewSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVideoMsgViewSpeedContainer == null) {
        break missingId;
      }

      id = R.id.tv_download_cancel;
      TextView tvDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadCancel == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id stays at tv_download_progress. This does no
      // harm, because id is reassigned before the next check that can break. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout videoPanel = (ConstraintLayout) rootView;

      id = R.id.video_player_controller;
      EnhancedVideoPlayerController videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }

      id = R.id.video_trial_banner;
      VideoTrialBannerView videoTrialBanner = ViewBindings.findChildViewById(rootView, id);
      if (videoTrialBanner == null) {
        break missingId;
      }

      // The cast repeats the one made for videoPanel, so both fields refer to the same root
      // object.
      return new CameraIncludeVideoPanelNewBinding((ConstraintLayout) rootView, cameraLoadingImg,
          cameraStopImg, cameraVideoRl, cameraVideoView, clPlayBar, clVideoPullError,
          ivVideoPullError, ivVideoToCloud, binding_layoutBirdAgent, llDownloadStatus,
          llVideoMsgViewSpeedContainer, tvDownloadCancel, tvDownloadProgress, videoPanel,
          videoPlayerController, videoTrialBanner);
    }
    // getResourceName turns the id left by the failed step into its full resource name for the
    // message, and the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
