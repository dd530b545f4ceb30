/*
 * Gives typed access to the picture-message panel, either inflated on its own or, through bind, as
 * an include of the media-message screen. bind finds the picture, the cloud button, the bird-agent
 * include and the picture frame by id, in that order. It wraps the include in
 * CameraMessageLayoutBirdAgentBinding and throws a NullPointerException naming the first missing
 * id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView;

/**
 * Binds the message picture panel: the zoomable picture in its frame, the cloud-playback button
 * and the bird-agent include.
 */
public final class CameraActivityPicMessageNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZoomableDraweeView ivPic;

  @NonNull
  public final TextView ivVideoToCloud;

  /**
   * A nested binding, so the bird-agent views are reached through it; its own bind runs during
   * this class's bind.
   */
  @NonNull
  public final CameraMessageLayoutBirdAgentBinding layoutBirdAgent;

  @NonNull
  public final RelativeLayout rvPic;

  private CameraActivityPicMessageNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoomableDraweeView ivPic, @NonNull TextView ivVideoToCloud,
      @NonNull CameraMessageLayoutBirdAgentBinding layoutBirdAgent, @NonNull RelativeLayout rvPic) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.ivVideoToCloud = ivVideoToCloud;
    this.layoutBirdAgent = layoutBirdAgent;
    this.rvPic = rvPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityPicMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityPicMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attaching is done once, by addView, only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.camera_activity_pic_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityPicMessageNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_pic;
      ZoomableDraweeView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_video_to_cloud;
      TextView ivVideoToCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoToCloud == null) {
        break missingId;
      }

      id = R.id.layout_bird_agent;
      View layoutBirdAgent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirdAgent == null) {
        break missingId;
      }
      // The bird-agent bind checks only for a null root and casts it, so the include's root must
      // be a LinearLayout or this line throws.
      CameraMessageLayoutBirdAgentBinding binding_layoutBirdAgent = CameraMessageLayoutBirdAgentBinding.bind(layoutBirdAgent);

      id = R.id.rv_pic;
      RelativeLayout rvPic = ViewBindings.findChildViewById(rootView, id);
      if (rvPic == null) {
        break missingId;
      }

      // The panel root must be a ConstraintLayout, both here and when bound as an include of the
      // media screen.
      return new CameraActivityPicMessageNewBinding((ConstraintLayout) rootView, ivPic,
          ivVideoToCloud, binding_layoutBirdAgent, rvPic);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
