/*
 * Gives typed access to the views of the camera_activity_mutil_set layout, among them an included
 * toolbar, a guide row and a SwitchButton. inflate builds the view tree and passes its root to
 * bind. bind looks up seven required children in a fixed order, then either returns a binding
 * holding all of them or throws naming the first one it could not find. The fields are final and
 * set once in the private constructor, so a binding keeps referring to the tree it was bound from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class CameraActivityMutilSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final ImageView ivGuideArrow;

  @NonNull
  public final RelativeLayout rlMultiSettingGuideItem;

  @NonNull
  public final SwitchButton sbSwitch;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final TextView tvWakeDesc;

  @NonNull
  public final TextView tvWakeTitle;

  private CameraActivityMutilSetBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull ImageView ivGuideArrow, @NonNull RelativeLayout rlMultiSettingGuideItem,
      @NonNull SwitchButton sbSwitch, @NonNull TextView tvGuideTitle,
      @NonNull TextView tvWakeDesc, @NonNull TextView tvWakeTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.ivGuideArrow = ivGuideArrow;
    this.rlMultiSettingGuideItem = rlMultiSettingGuideItem;
    this.sbSwitch = sbSwitch;
    this.tvGuideTitle = tvGuideTitle;
    this.tvWakeDesc = tvWakeDesc;
    this.tvWakeTitle = tvWakeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityMutilSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMutilSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the root itself only when attachToParent is
    // true. The parent is still passed so the root gets layout params from it. Attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.camera_activity_mutil_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMutilSetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the only route to the throw below: every failed lookup breaks out of
    // it, while success returns from inside, so code after the block runs only when a view is
    // missing.
    missingId: {
      // id is assigned before each lookup so that after a break it holds the id that was not
      // found. The checks run in this order, so when two views are missing, the earlier one is the
      // one reported.
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its views are bound by its own binding class on the
      // found subtree instead of being held here as a plain View.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.iv_guide_arrow;
      ImageView ivGuideArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideArrow == null) {
        break missingId;
      }

      id = R.id.rl_multi_setting_guide_item;
      RelativeLayout rlMultiSettingGuideItem = ViewBindings.findChildViewById(rootView, id);
      if (rlMultiSettingGuideItem == null) {
        break missingId;
      }

      id = R.id.sb_switch;
      // findChildViewById is generic, so assigning to SwitchButton is an unchecked cast. A view of
      // another class under this id fails with ClassCastException, not with the missing-view
      // error.
      SwitchButton sbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sbSwitch == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = R.id.tv_wake_desc;
      TextView tvWakeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWakeDesc == null) {
        break missingId;
      }

      id = R.id.tv_wake_title;
      TextView tvWakeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWakeTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type fails here with
      // ClassCastException, after all lookups have passed.
      return new CameraActivityMutilSetBinding((LinearLayout) rootView, binding_actionBarLayout,
          ivGuideArrow, rlMultiSettingGuideItem, sbSwitch, tvGuideTitle, tvWakeDesc, tvWakeTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and the
    // failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
