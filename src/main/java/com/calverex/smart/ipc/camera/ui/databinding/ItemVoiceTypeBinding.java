/*
 * Binds the item_voice_type layout: an ImageView, a TextView and a plain View, looked up by id
 * under a LinearLayout root. inflate produces the tree, optionally adds it to a parent, then
 * defers to bind, so both routes share one set of lookups. Success yields a holder whose fields
 * are all non-null; otherwise a NullPointerException names the first id not found.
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

public final class ItemVoiceTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVoiceAvatar;

  @NonNull
  public final TextView tvVoiceLabel;

  /**
   * Typed as a plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View vVoiceSelectedBorder;

  private ItemVoiceTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVoiceAvatar,
      @NonNull TextView tvVoiceLabel, @NonNull View vVoiceSelectedBorder) {
    this.rootView = rootView;
    this.ivVoiceAvatar = ivVoiceAvatar;
    this.tvVoiceLabel = tvVoiceLabel;
    this.vVoiceSelectedBorder = vVoiceSelectedBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.item_voice_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceTypeBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_voice_avatar;
      ImageView ivVoiceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceAvatar == null) {
        break missingId;
      }

      id = R.id.tv_voice_label;
      TextView tvVoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceLabel == null) {
        break missingId;
      }

      id = R.id.v_voice_selected_border;
      // Checked last: if this is the only missing child, the two earlier lookups succeed and the
      // error still names v_voice_selected_border.
      View vVoiceSelectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (vVoiceSelectedBorder == null) {
        break missingId;
      }

      return new ItemVoiceTypeBinding((LinearLayout) rootView, ivVoiceAvatar, tvVoiceLabel,
          vVoiceSelectedBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
