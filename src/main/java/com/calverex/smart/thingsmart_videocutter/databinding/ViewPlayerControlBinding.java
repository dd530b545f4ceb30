/*
 * Binds the view_player_control layout, a FrameLayout root holding the play and pause views.
 * inflate creates the tree and passes its root to bind, which finds exo_pause and then exo_play
 * and throws naming the first one absent. Fields are final and set once, so each binding refers to
 * a single view tree.
 */
package com.calverex.smart.thingsmart_videocutter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.thingsmart_videocutter.R;

public final class ViewPlayerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View exoPause;

  /**
   * Must be a LinearLayout; a view of another class with this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout exoPlay;

  private ViewPlayerControlBinding(@NonNull FrameLayout rootView, @NonNull View exoPause,
      @NonNull LinearLayout exoPlay) {
    this.rootView = rootView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back; attaching is done by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Player control ids come from the ExoPlayer UI library
      id = com.google.android.exoplayer2.ui.R.id.exo_pause;
      View exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.ui.R.id.exo_play;
      LinearLayout exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a FrameLayout for this cast to
      // work.
      return new ViewPlayerControlBinding((FrameLayout) rootView, exoPause, exoPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
