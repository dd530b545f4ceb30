/*
 * Binds the medium variant of the privacy shielding card, a separate layout that must contain the
 * same ids and view types as the regular card. inflate creates the view tree and hands its root to
 * bind. bind resolves each required child in turn, stops at the first one missing, and either
 * returns a fully populated binding or throws naming that id. Callers read the public final fields
 * directly and never get a partly filled instance.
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

public final class ViewPrivacyShieldingMediumCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingImageView arrow;

  /**
   * Not a child lookup: bind assigns the root view here, so this and getRoot() return the same
   * object.
   */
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

  private ViewPrivacyShieldingMediumCardBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the root the binding was built from, whether it came from inflate or from a caller
    // of bind.
    return rootView;
  }

  @NonNull
  public static ViewPrivacyShieldingMediumCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller adds the returned root
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivacyShieldingMediumCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the card's root view, not the parent.
    // Attaching happens afterwards only when the caller asks for it.
    View root = inflater.inflate(R.layout.view_privacy_shielding_medium_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrivacyShieldingMediumCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves the id of the view that failed. That
      // value is what the message after the block reports.
      id = R.id.arrow;
      ThingImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Casting the root here means bind accepts only a ConstraintLayout root, and the same
      // reference is used again as the binding's root.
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

      return new ViewPrivacyShieldingMediumCardBinding((ConstraintLayout) rootView, arrow,
          privacyShieldContainer, privacyShieldIcon, privacyShieldLeft, privacyShieldRight,
          privacyShieldTitle);
    }
    // Turns the numeric id left by the break into its resource name, for example the name for
    // privacy_shield_left when that child is the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
