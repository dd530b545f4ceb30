/*
 * Binds the bird-agent layout, whose root is also its only content view. No child is looked up, so
 * both fields end up pointing at the same LinearLayout, and bind can fail only on a null root or a
 * root of another type.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Binds the bird-agent entry of a message viewer; its content is the root itself.
 */
public final class CameraMessageLayoutBirdAgentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBirdAgentContent;

  private CameraMessageLayoutBirdAgentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBirdAgentContent) {
    this.rootView = rootView;
    this.layoutBirdAgentContent = layoutBirdAgentContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMessageLayoutBirdAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMessageLayoutBirdAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_message_layout_bird_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMessageLayoutBirdAgentBinding bind(@NonNull View rootView) {
    // The check runs despite the @NonNull annotation, which callers in other languages are not
    // forced to honour.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Both this cast and the one in the constructor call require the layout root to be a
    // LinearLayout; otherwise ClassCastException.
    LinearLayout layoutBirdAgentContent = (LinearLayout) rootView;
    return new CameraMessageLayoutBirdAgentBinding((LinearLayout) rootView, layoutBirdAgentContent);
  }
}
