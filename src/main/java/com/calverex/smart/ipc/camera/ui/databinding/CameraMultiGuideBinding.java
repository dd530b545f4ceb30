/*
 * Gives typed access to the views of the camera_multi_guide layout: a CheckBox, a close text, an
 * indicator row and a ViewPager under a ConstraintLayout root. inflate builds the view tree and
 * hands its root to bind. bind looks up the four children in a fixed order. It returns a binding
 * only when all of them are present and otherwise throws naming the first missing id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox guideChShow;

  @NonNull
  public final TextView guideTvActivatorClose;

  @NonNull
  public final LinearLayout llGuideIndicator;

  @NonNull
  public final ViewPager vpGuideViewPager;

  private CameraMultiGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox guideChShow, @NonNull TextView guideTvActivatorClose,
      @NonNull LinearLayout llGuideIndicator, @NonNull ViewPager vpGuideViewPager) {
    this.rootView = rootView;
    this.guideChShow = guideChShow;
    this.guideTvActivatorClose = guideTvActivatorClose;
    this.llGuideIndicator = llGuideIndicator;
    this.vpGuideViewPager = vpGuideViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMultiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMultiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root to parent by hand only when attachToParent is
    // true, which requires a non-null parent. The parent is still passed so the root gets layout
    // params from it.
    View root = inflater.inflate(R.layout.camera_multi_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMultiGuideBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below it, so the return inside runs
    // only with all four views found.
    missingId: {
      // id is set before each lookup so that after a break it holds the missing id. With both
      // guide_ch_show and ll_guide_indicator absent, guide_ch_show is reported because it is
      // checked first.
      id = R.id.guide_ch_show;
      CheckBox guideChShow = ViewBindings.findChildViewById(rootView, id);
      if (guideChShow == null) {
        break missingId;
      }

      id = R.id.guide_tv_activator_close;
      TextView guideTvActivatorClose = ViewBindings.findChildViewById(rootView, id);
      if (guideTvActivatorClose == null) {
        break missingId;
      }

      id = R.id.ll_guide_indicator;
      LinearLayout llGuideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llGuideIndicator == null) {
        break missingId;
      }

      id = R.id.vp_guide_view_pager;
      // The generic lookup result is cast to ViewPager without a check, so a different view class
      // under this id fails with ClassCastException.
      ViewPager vpGuideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vpGuideViewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new CameraMultiGuideBinding((ConstraintLayout) rootView, guideChShow,
          guideTvActivatorClose, llGuideIndicator, vpGuideViewPager);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and the
    // failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
