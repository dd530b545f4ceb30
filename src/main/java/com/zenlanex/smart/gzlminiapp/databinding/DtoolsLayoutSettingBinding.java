/*
 * A view binding for the settings layout: it holds the root LinearLayout, six RadioGroups each
 * followed by its three RadioButtons (a default choice and two others), and one EditText. The only
 * way to build it is inflate, which inflates the layout and hands its root to the private
 * constructor; the constructor finds every child by id at once.
 */
package com.zenlanex.smart.gzlminiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlanex.smart.gzlminiapp.R;

/**
 * View binding for R.layout.dtools_layout_setting.
 */
public final class DtoolsLayoutSettingBinding implements ViewBinding {
  /**
   * The layout's root; returned by getRoot and the view to add to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each RadioGroup field is paired with the three RadioButton fields declared after it, named by
   * the group with a default suffix first.
   */
  @NonNull
  public final RadioGroup dtoolsMemSwitch;

  @NonNull
  public final RadioButton dtoolsMemDefault;

  @NonNull
  public final RadioButton dtoolsMemOn;

  @NonNull
  public final RadioButton dtoolsMemOff;

  @NonNull
  public final RadioGroup dtoolsJsEngine;

  @NonNull
  public final RadioButton dtoolsJsengineDefault;

  @NonNull
  public final RadioButton dtoolsJsengineV8;

  @NonNull
  public final RadioButton dtoolsJsengineWrapperV8;

  @NonNull
  public final RadioGroup dtoolsNewLauncher;

  @NonNull
  public final RadioButton dtoolsNewLauncherDefault;

  @NonNull
  public final RadioButton dtoolsNewLauncherEnable;

  @NonNull
  public final RadioButton dtoolsNewLauncherDisable;

  @NonNull
  public final RadioGroup dtoolsApiManagerV2;

  @NonNull
  public final RadioButton dtoolsApiManagerV2Default;

  @NonNull
  public final RadioButton dtoolsApiManagerV2Enable;

  @NonNull
  public final RadioButton dtoolsApiManagerV2Disable;

  @NonNull
  public final RadioGroup dtoolsJssdkEagerInit;

  @NonNull
  public final RadioButton dtoolsJssdkEagerInitDefault;

  @NonNull
  public final RadioButton dtoolsJssdkEagerInitEnable;

  @NonNull
  public final RadioButton dtoolsJssdkEagerInitDisable;

  @NonNull
  public final RadioGroup dtoolsViewInjectParallel;

  @NonNull
  public final RadioButton dtoolsViewInjectParallelDefault;

  @NonNull
  public final RadioButton dtoolsViewInjectParallelEnable;

  @NonNull
  public final RadioButton dtoolsViewInjectParallelDisable;

  /**
   * The one free-text field, read as the user typed it.
   */
  @NonNull
  public final EditText dtoolsMiniappContainerVersion;

  /**
   * Every field is set here by findViewById on the root, which searches the root and its
   * descendants; an id the layout lacks leaves that field null, with no exception.
   */
  private DtoolsLayoutSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.dtoolsMemSwitch = rootView.findViewById(R.id.dtools_mem_switch);
    this.dtoolsMemDefault = rootView.findViewById(R.id.dtools_mem_default);
    this.dtoolsMemOn = rootView.findViewById(R.id.dtools_mem_on);
    this.dtoolsMemOff = rootView.findViewById(R.id.dtools_mem_off);
    this.dtoolsJsEngine = rootView.findViewById(R.id.dtools_js_engine);
    this.dtoolsJsengineDefault = rootView.findViewById(R.id.dtools_jsengine_default);
    this.dtoolsJsengineV8 = rootView.findViewById(R.id.dtools_jsengine_v8);
    // This id is spelled with an upper-case V8, unlike the other ids, and is used as it stands.
    this.dtoolsJsengineWrapperV8 = rootView.findViewById(R.id.dtools_jsengine_wrapper_V8);
    this.dtoolsNewLauncher = rootView.findViewById(R.id.dtools_new_launcher);
    this.dtoolsNewLauncherDefault = rootView.findViewById(R.id.dtools_new_launcher_default);
    this.dtoolsNewLauncherEnable = rootView.findViewById(R.id.dtools_new_launcher_enable);
    this.dtoolsNewLauncherDisable = rootView.findViewById(R.id.dtools_new_launcher_disable);
    this.dtoolsApiManagerV2 = rootView.findViewById(R.id.dtools_api_manager_v2);
    this.dtoolsApiManagerV2Default = rootView.findViewById(R.id.dtools_api_manager_v2_default);
    this.dtoolsApiManagerV2Enable = rootView.findViewById(R.id.dtools_api_manager_v2_enable);
    this.dtoolsApiManagerV2Disable = rootView.findViewById(R.id.dtools_api_manager_v2_disable);
    this.dtoolsJssdkEagerInit = rootView.findViewById(R.id.dtools_jssdk_eager_init);
    this.dtoolsJssdkEagerInitDefault = rootView.findViewById(R.id.dtools_jssdk_eager_init_default);
    this.dtoolsJssdkEagerInitEnable = rootView.findViewById(R.id.dtools_jssdk_eager_init_enable);
    this.dtoolsJssdkEagerInitDisable = rootView.findViewById(R.id.dtools_jssdk_eager_init_disable);
    this.dtoolsViewInjectParallel = rootView.findViewById(R.id.dtools_view_inject_parallel);
    this.dtoolsViewInjectParallelDefault = rootView.findViewById(R.id.dtools_view_inject_parallel_default);
    this.dtoolsViewInjectParallelEnable = rootView.findViewById(R.id.dtools_view_inject_parallel_enable);
    this.dtoolsViewInjectParallelDisable = rootView.findViewById(R.id.dtools_view_inject_parallel_disable);
    this.dtoolsMiniappContainerVersion = rootView.findViewById(R.id.dtools_miniapp_container_version);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DtoolsLayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout's root, not the parent, comes back; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.dtools_layout_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // The root must be a LinearLayout; any other root type fails this cast.
    return new DtoolsLayoutSettingBinding((LinearLayout) root);
  }
}
