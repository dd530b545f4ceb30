/*
 * Binds the activity_miniapp_setting layout to typed view fields for the mini-app settings screen.
 * inflate builds the view tree and passes its root to bind, which looks up each required child by
 * id inside one labeled block. The private constructor runs only when every lookup succeeds. The
 * first missing child breaks out of the block, and the id being looked up becomes the resource
 * name in the thrown NullPointerException.
 */
package com.zenlanex.smart.gzlminiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar;

public final class ActivityMiniappSettingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GZLNavigationBar gzlToolbar;

  /**
   * Holds the root view itself, cast to CardView in bind, so it is the same object as rootView,
   * not a separate child.
   */
  @NonNull
  public final CardView miniAppSettingContainer;

  @NonNull
  public final LinearLayout miniappLlAuthinfo;

  @NonNull
  public final LinearLayout miniappPermissionEmpty;

  @NonNull
  public final RecyclerView miniappRvPermissions;

  @NonNull
  public final ImageView miniappSettingIcon;

  @NonNull
  public final TextView miniappTextDetail;

  @NonNull
  public final TextView miniappTvAuthinfo;

  @NonNull
  public final TextView miniappTvViewAppPermission;

  @NonNull
  public final TextView tvMiniAppId;

  @NonNull
  public final TextView tvMiniAppIdCopy;

  private ActivityMiniappSettingBinding(@NonNull CardView rootView,
      @NonNull GZLNavigationBar gzlToolbar, @NonNull CardView miniAppSettingContainer,
      @NonNull LinearLayout miniappLlAuthinfo, @NonNull LinearLayout miniappPermissionEmpty,
      @NonNull RecyclerView miniappRvPermissions, @NonNull ImageView miniappSettingIcon,
      @NonNull TextView miniappTextDetail, @NonNull TextView miniappTvAuthinfo,
      @NonNull TextView miniappTvViewAppPermission, @NonNull TextView tvMiniAppId,
      @NonNull TextView tvMiniAppIdCopy) {
    this.rootView = rootView;
    this.gzlToolbar = gzlToolbar;
    this.miniAppSettingContainer = miniAppSettingContainer;
    this.miniappLlAuthinfo = miniappLlAuthinfo;
    this.miniappPermissionEmpty = miniappPermissionEmpty;
    this.miniappRvPermissions = miniappRvPermissions;
    this.miniappSettingIcon = miniappSettingIcon;
    this.miniappTextDetail = miniappTextDetail;
    this.miniappTvAuthinfo = miniappTvAuthinfo;
    this.miniappTvViewAppPermission = miniappTvViewAppPermission;
    this.tvMiniAppId = tvMiniAppId;
    this.tvMiniAppIdCopy = tvMiniAppIdCopy;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the layout's top-level CardView, the same instance stored in
    // miniAppSettingContainer.
    return rootView;
  }

  @NonNull
  public static ActivityMiniappSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiniappSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a given parent only supplies layout params, which
    // lets a null parent pass when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_miniapp_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiniappSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.gzlToolbar;
      // Each lookup searches the views below rootView; a null result leaves the block at once and
      // skips every later lookup.
      GZLNavigationBar gzlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gzlToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a CardView; the cast needs
      // no lookup, so it cannot cause a break.
      CardView rootCard = (CardView) rootView;

      id = R.id.miniapp_ll_authinfo;
      LinearLayout miniappLlAuthinfo = ViewBindings.findChildViewById(rootView, id);
      if (miniappLlAuthinfo == null) {
        break missingId;
      }

      id = R.id.miniapp_permission_empty;
      LinearLayout miniappPermissionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miniappPermissionEmpty == null) {
        break missingId;
      }

      id = R.id.miniapp_rv_permissions;
      RecyclerView miniappRvPermissions = ViewBindings.findChildViewById(rootView, id);
      if (miniappRvPermissions == null) {
        break missingId;
      }

      id = R.id.miniapp_setting_icon;
      ImageView miniappSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniappSettingIcon == null) {
        break missingId;
      }

      id = R.id.miniapp_text_detail;
      TextView miniappTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (miniappTextDetail == null) {
        break missingId;
      }

      id = R.id.miniapp_tv_authinfo;
      TextView miniappTvAuthinfo = ViewBindings.findChildViewById(rootView, id);
      if (miniappTvAuthinfo == null) {
        break missingId;
      }

      id = R.id.miniapp_tv_view_app_permission;
      TextView miniappTvViewAppPermission = ViewBindings.findChildViewById(rootView, id);
      if (miniappTvViewAppPermission == null) {
        break missingId;
      }

      id = R.id.tv_mini_app_id;
      TextView tvMiniAppId = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniAppId == null) {
        break missingId;
      }

      id = R.id.tv_mini_app_id_copy;
      TextView tvMiniAppIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniAppIdCopy == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and
      // miniAppSettingContainer refer to one view.
      return new ActivityMiniappSettingBinding((CardView) rootView, gzlToolbar, rootCard,
          miniappLlAuthinfo, miniappPermissionEmpty, miniappRvPermissions, miniappSettingIcon,
          miniappTextDetail, miniappTvAuthinfo, miniappTvViewAppPermission, tvMiniAppId,
          tvMiniAppIdCopy);
    }
    // Turns the last attempted id into its full resource name for the message, e.g. a failed
    // tv_mini_app_id lookup names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A partial binding is never returned; any missing required view ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
