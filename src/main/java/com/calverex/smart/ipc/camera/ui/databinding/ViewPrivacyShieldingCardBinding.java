/*
 * Gives typed access to the views of the privacy shielding card layout, either by inflating that
 * layout or by wrapping a view that already holds it. Both inflate overloads end in bind, which
 * looks up each required child by id and builds an instance only when every one is found.
 * Otherwise it throws with the resource name of the missing id. The fields are set once in the
 * private constructor.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.widget.ThingImageView;

public final class ViewPrivacyShieldingCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingImageView arrow;

  @NonNull
  public final ConstraintLayout privacyShieldContainer;

  @NonNull
  public final ThingImageView privacyShieldIcon;

  @NonNull
  public final LinearLayout privacyShieldLeft;

  @NonNull
  public final LinearLayout privacyShieldRight;

  @NonNull
  public final TextView privacyShieldTitle;

  private ViewPrivacyShieldingCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingImageView arrow, @NonNull ConstraintLayout privacyShieldContainer,
      @NonNull ThingImageView privacyShieldIcon, @NonNull LinearLayout privacyShieldLeft,
      @NonNull LinearLayout privacyShieldRight, @NonNull TextView privacyShieldTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.privacyShieldContainer = privacyShieldContainer;
    this.privacyShieldIcon = privacyShieldIcon;
    this.privacyShieldLeft = privacyShieldLeft;
    this.privacyShieldRight = privacyShieldRight;
    this.privacyShieldTitle = privacyShieldTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrivacyShieldingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivacyShieldingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs. The parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_privacy_shielding_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrivacyShieldingCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Children are checked in a fixed order, so when several are missing the exception names the
      // first absent one among arrow, icon, left, right and title.
      id = R.id.arrow;
      ThingImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. That check
      // only happens after arrow has been found.
      ConstraintLayout privacyShieldContainer = (ConstraintLayout) rootView;

      id = R.id.privacy_shield_icon;
      ThingImageView privacyShieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyShieldIcon == null) {
        break missingId;
      }

      id = R.id.privacy_shield_left;
      LinearLayout privacyShieldLeft = ViewBindings.findChildViewById(rootView, id);
      if (privacyShieldLeft == null) {
        break missingId;
      }

      id = R.id.privacy_shield_right;
      LinearLayout privacyShieldRight = ViewBindings.findChildViewById(rootView, id);
      if (privacyShieldRight == null) {
        break missingId;
      }

      id = R.id.privacy_shield_title;
      TextView privacyShieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyShieldTitle == null) {
        break missingId;
      }

      return new ViewPrivacyShieldingCardBinding((ConstraintLayout) rootView, arrow,
          privacyShieldContainer, privacyShieldIcon, privacyShieldLeft, privacyShieldRight,
          privacyShieldTitle);
    }
    // For example, if every child but the title is found, id still holds R.id.privacy_shield_title
    // here, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
