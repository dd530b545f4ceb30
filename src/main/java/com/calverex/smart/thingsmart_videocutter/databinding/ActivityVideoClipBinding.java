/*
 * Gives the activity_video_clip layout typed, final fields for its player view, frame list, clip
 * container and the other views it declares by id, so callers need no id lookups. Either inflate
 * overload builds the view tree and passes its root to bind, which looks up every required view in
 * a fixed order. bind builds a binding only when all twelve are present and otherwise throws,
 * naming the first id it could not find, so a binding never holds a null field.
 */
package com.calverex.smart.thingsmart_videocutter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calverex.smart.thingsmart_videocutter.R;
import com.calverex.smart.thingsmart_videocutter.ui.ClipContainer;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class ActivityVideoClipBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a LinearLayout because bind casts the root
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so a view of any class carrying this id satisfies the binding.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final ClipContainer clipContainer;

  @NonNull
  public final ImageView ivFrameLeft;

  @NonNull
  public final ImageView ivFrameRight;

  @NonNull
  public final ImageView ivPlayProgress;

  @NonNull
  public final RelativeLayout llFrameLeft;

  @NonNull
  public final RelativeLayout llFrameRight;

  @NonNull
  public final LinearLayout llPlayProgress;

  @NonNull
  public final PlayerView playerViewExo;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView toastMsgTv;

  @NonNull
  public final LoadingButton tvNext;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what makes the
   * NonNull fields hold.
   */
  private ActivityVideoClipBinding(@NonNull LinearLayout rootView, @NonNull View actionBarLayout,
      @NonNull ClipContainer clipContainer, @NonNull ImageView ivFrameLeft,
      @NonNull ImageView ivFrameRight, @NonNull ImageView ivPlayProgress,
      @NonNull RelativeLayout llFrameLeft, @NonNull RelativeLayout llFrameRight,
      @NonNull LinearLayout llPlayProgress, @NonNull PlayerView playerViewExo,
      @NonNull RecyclerView recyclerview, @NonNull TextView toastMsgTv,
      @NonNull LoadingButton tvNext) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.clipContainer = clipContainer;
    this.ivFrameLeft = ivFrameLeft;
    this.ivFrameRight = ivFrameRight;
    this.ivPlayProgress = ivPlayProgress;
    this.llFrameLeft = llFrameLeft;
    this.llFrameRight = llFrameRight;
    this.llPlayProgress = llPlayProgress;
    this.playerViewExo = playerViewExo;
    this.recyclerview = recyclerview;
    this.toastMsgTv = toastMsgTv;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes LayoutInflater return the layout's own root rather
    // than the parent, which bind needs; the parent, when given, still supplies layout params.
    // Attaching is then done by hand, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoClipBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // just failed, for the error message.
    int id;
    // Each failed lookup breaks out of this block to the throw below; reaching the return means
    // every view was found. Because lookups run in this order, only the first missing id is
    // reported: with both clipContainer and tv_next absent, the message names clipContainer.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.clipContainer;
      // The result is cast to the variable's type, so a view with this id but of another class
      // throws ClassCastException instead of yielding null.
      ClipContainer clipContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipContainer == null) {
        break missingId;
      }

      id = R.id.iv_frame_left;
      ImageView ivFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameLeft == null) {
        break missingId;
      }

      id = R.id.iv_frame_right;
      ImageView ivFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameRight == null) {
        break missingId;
      }

      id = R.id.iv_play_progress;
      ImageView ivPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayProgress == null) {
        break missingId;
      }

      id = R.id.ll_frame_left;
      RelativeLayout llFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (llFrameLeft == null) {
        break missingId;
      }

      id = R.id.ll_frame_right;
      RelativeLayout llFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (llFrameRight == null) {
        break missingId;
      }

      id = R.id.ll_play_progress;
      LinearLayout llPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (llPlayProgress == null) {
        break missingId;
      }

      id = R.id.player_view_exo;
      PlayerView playerViewExo = ViewBindings.findChildViewById(rootView, id);
      if (playerViewExo == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toast_msg_tv;
      TextView toastMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (toastMsgTv == null) {
        break missingId;
      }

      id = R.id.tv_next;
      LoadingButton tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Casts the root itself; a layout whose root is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityVideoClipBinding((LinearLayout) rootView, actionBarLayout, clipContainer,
          ivFrameLeft, ivFrameRight, ivPlayProgress, llFrameLeft, llFrameRight, llPlayProgress,
          playerViewExo, recyclerview, toastMsgTv, tvNext);
    }
    // getResourceName yields the full package:type/entry form of the id, which makes the failing
    // view easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
