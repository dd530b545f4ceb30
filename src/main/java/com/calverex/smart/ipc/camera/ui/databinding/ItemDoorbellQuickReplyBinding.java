/*
 * Binds the item_doorbell_quick_reply layout: a LinearLayout root holding one ImageView and two
 * TextViews found by id. inflate creates the tree under an optional parent. bind works on any
 * already-inflated root, checks each child in order, and either returns a complete holder or
 * throws naming the first absent id. The holder only stores references; setting text or listeners
 * on them is left to its users.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class ItemDoorbellQuickReplyBinding implements ViewBinding {
  /**
   * Only getRoot exposes this; the three public child fields are final and set once in the private
   * constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivReplySend;

  @NonNull
  public final TextView tvReplyDuration;

  @NonNull
  public final TextView tvReplyName;

  private ItemDoorbellQuickReplyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivReplySend, @NonNull TextView tvReplyDuration,
      @NonNull TextView tvReplyName) {
    this.rootView = rootView;
    this.ivReplySend = ivReplySend;
    this.tvReplyDuration = tvReplyDuration;
    this.tvReplyName = tvReplyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoorbellQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoorbellQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_doorbell_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoorbellQuickReplyBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_reply_send;
      ImageView ivReplySend = ViewBindings.findChildViewById(rootView, id);
      if (ivReplySend == null) {
        break missingId;
      }

      id = R.id.tv_reply_duration;
      TextView tvReplyDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyDuration == null) {
        break missingId;
      }

      id = R.id.tv_reply_name;
      TextView tvReplyName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a LinearLayout,
      // even after all three children were found.
      return new ItemDoorbellQuickReplyBinding((LinearLayout) rootView, ivReplySend,
          tvReplyDuration, tvReplyName);
    }
    // If iv_reply_send is found and tv_reply_duration is missing, the break leaves id at
    // tv_reply_duration, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
