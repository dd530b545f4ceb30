/*
 * Binds the dialog_voice_change_panel layout: inflate builds the tree and passes its root to bind,
 * which looks up a close container and a RecyclerView by id and keeps both with the root. A caller
 * that gets an instance gets all three views non-null; a missing child instead ends in an
 * exception naming its id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class DialogVoiceChangePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ivVoiceChangeClose;

  @NonNull
  public final RecyclerView rvVoiceItems;

  private DialogVoiceChangePanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ivVoiceChangeClose, @NonNull RecyclerView rvVoiceItems) {
    this.rootView = rootView;
    this.ivVoiceChangeClose = ivVoiceChangeClose;
    this.rvVoiceItems = rvVoiceItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceChangePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceChangePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; attaching is done separately, so bind runs on
    // the same root in both cases.
    View root = inflater.inflate(R.layout.dialog_voice_change_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceChangePanelBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_voice_change_close;
      LinearLayout ivVoiceChangeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceChangeClose == null) {
        break missingId;
      }

      id = R.id.rv_voice_items;
      // Checked second, so when both ids are absent the error names iv_voice_change_close, the
      // first one tried.
      RecyclerView rvVoiceItems = ViewBindings.findChildViewById(rootView, id);
      if (rvVoiceItems == null) {
        break missingId;
      }

      return new DialogVoiceChangePanelBinding((LinearLayout) rootView, ivVoiceChangeClose,
          rvVoiceItems);
    }
    // id holds whichever lookup broke out; getResources on the root view resolves it to its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
