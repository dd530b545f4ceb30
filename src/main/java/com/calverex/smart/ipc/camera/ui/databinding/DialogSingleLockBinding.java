/*
 * Binds the dialog_single_lock layout to typed fields: inflate builds the view tree from that
 * layout and hands its root to bind, which looks up seven child views by id and stores them with
 * the root in one immutable holder. bind can also be called on its own for a tree inflated
 * elsewhere, so the checks live in bind rather than in inflate. Lookups run in a fixed order, and
 * the first missing id aborts with an exception. Callers therefore get either an object with every
 * field non-null or no object at all.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogSingleLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLockBtn;

  @NonNull
  public final ImageView ivLockBg;

  @NonNull
  public final LinearLayout ivLockClose;

  @NonNull
  public final ImageView ivLockIcon;

  @NonNull
  public final ProgressBar pbLockRing;

  @NonNull
  public final TextView tvLockName;

  @NonNull
  public final TextView tvLockStatus;

  private DialogSingleLockBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flLockBtn,
      @NonNull ImageView ivLockBg, @NonNull LinearLayout ivLockClose, @NonNull ImageView ivLockIcon,
      @NonNull ProgressBar pbLockRing, @NonNull TextView tvLockName, @NonNull TextView tvLockStatus) {
    this.rootView = rootView;
    this.flLockBtn = flLockBtn;
    this.ivLockBg = ivLockBg;
    this.ivLockClose = ivLockClose;
    this.ivLockIcon = ivLockIcon;
    this.pbLockRing = pbLockRing;
    this.tvLockName = tvLockName;
    this.tvLockStatus = tvLockStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_* attributes on the root are not turned into layout params here; that
    // happens only once something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while the addView below does the attaching; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_single_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleLockBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fl_lock_btn;
      FrameLayout flLockBtn = ViewBindings.findChildViewById(rootView, id);
      if (flLockBtn == null) {
        break missingId;
      }

      id = R.id.iv_lock_bg;
      ImageView ivLockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLockBg == null) {
        break missingId;
      }

      id = R.id.iv_lock_close;
      LinearLayout ivLockClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLockClose == null) {
        break missingId;
      }

      id = R.id.iv_lock_icon;
      ImageView ivLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockIcon == null) {
        break missingId;
      }

      id = R.id.pb_lock_ring;
      ProgressBar pbLockRing = ViewBindings.findChildViewById(rootView, id);
      if (pbLockRing == null) {
        break missingId;
      }

      id = R.id.tv_lock_name;
      TextView tvLockName = ViewBindings.findChildViewById(rootView, id);
      if (tvLockName == null) {
        break missingId;
      }

      id = R.id.tv_lock_status;
      TextView tvLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLockStatus == null) {
        break missingId;
      }

      return new DialogSingleLockBinding((LinearLayout) rootView, flLockBtn, ivLockBg,
          ivLockClose, ivLockIcon, pbLockRing, tvLockName, tvLockStatus);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // fl_lock_btn is found and iv_lock_bg is missing, the message names iv_lock_bg in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
