/*
 * A view binding for the loading layout: it holds the root CardView and four required children, a
 * GZLCapsuleView, two LottieAnimationViews and a SimpleDraweeView. Both inflate overloads inflate
 * the layout and pass its root to bind, which looks each child up by id and builds the binding
 * only when all four exist.
 */
package com.zenlanex.smart.gzlminiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLCapsuleView;

/**
 * View binding for R.layout.activity_gzl_loading, the entry loading card.
 */
public final class ActivityGzlLoadingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GZLCapsuleView gzlCapsuleView;

  @NonNull
  public final LottieAnimationView gzlLoadingAnimView;

  @NonNull
  public final SimpleDraweeView imageMiniLogo;

  @NonNull
  public final LottieAnimationView imagePanelMiniLogo;

  private ActivityGzlLoadingBinding(@NonNull CardView rootView, @NonNull GZLCapsuleView gzlCapsuleView,
      @NonNull LottieAnimationView gzlLoadingAnimView, @NonNull SimpleDraweeView imageMiniLogo,
      @NonNull LottieAnimationView imagePanelMiniLogo) {
    this.rootView = rootView;
    this.gzlCapsuleView = gzlCapsuleView;
    this.gzlLoadingAnimView = gzlLoadingAnimView;
    this.imageMiniLogo = imageMiniLogo;
    this.imagePanelMiniLogo = imagePanelMiniLogo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGzlLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGzlLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout's own root comes back, not the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_gzl_loading, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGzlLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so on a break the exception names the first child
    // that was missing.
    missingId: {
      id = R.id.gzl_capsule_view;
      GZLCapsuleView gzlCapsuleView = ViewBindings.findChildViewById(rootView, id);
      if (gzlCapsuleView == null) {
        break missingId;
      }

      id = R.id.gzl_loading_anim_view;
      LottieAnimationView gzlLoadingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (gzlLoadingAnimView == null) {
        break missingId;
      }

      id = R.id.image_mini_logo;
      SimpleDraweeView imageMiniLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageMiniLogo == null) {
        break missingId;
      }

      id = R.id.image_panel_mini_logo;
      LottieAnimationView imagePanelMiniLogo = ViewBindings.findChildViewById(rootView, id);
      if (imagePanelMiniLogo == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type fails this cast.
      return new ActivityGzlLoadingBinding((CardView) rootView, gzlCapsuleView, gzlLoadingAnimView,
          imageMiniLogo, imagePanelMiniLogo);
    }
    // getResourceName turns the missing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
