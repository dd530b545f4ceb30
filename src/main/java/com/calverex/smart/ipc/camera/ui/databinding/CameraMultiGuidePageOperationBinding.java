/*
 * Gives typed access to the single required child, a LinearLayout content container, of the
 * camera_multi_guide_page_operation layout. inflate builds the tree and passes its root to bind.
 * bind either returns a binding holding the root and that container or throws naming the missing
 * id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiGuidePageOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llGuideOperationContent;

  private CameraMultiGuidePageOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llGuideOperationContent) {
    this.rootView = rootView;
    this.llGuideOperationContent = llGuideOperationContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMultiGuidePageOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMultiGuidePageOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand only when attachToParent is true, which
    // then needs a non-null parent. The parent is still passed so the root gets layout params from
    // it.
    View root = inflater.inflate(R.layout.camera_multi_guide_page_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMultiGuidePageOperationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a break from this block always reports
      // ll_guide_operation_content.
      id = R.id.ll_guide_operation_content;
      LinearLayout llGuideOperationContent = ViewBindings.findChildViewById(rootView, id);
      if (llGuideOperationContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; another root type fails with
      // ClassCastException.
      return new CameraMultiGuidePageOperationBinding((ConstraintLayout) rootView,
          llGuideOperationContent);
    }
    // getResourceName turns the id into its full resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
