/*
 * Turns a list of tab configurations into the views, fragments and getters that a multi-tab shell
 * shows. The first constructor loads the tab module for a shell type, and a preview module stored
 * in preferences can replace it; the second constructor takes the configs directly. Both
 * constructors then call parser, which calls parserTabList. parserTabList builds each config's
 * tabGetter class by name, gets its indicator view and fragment, applies icon tint, and keeps only
 * beans that have a fragment. In the multi-tab case parser then fills the public lists in
 * parallel.
 */
package com.calverex.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.api.tab.bar.IStyleAwareItem;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.model.TabModule;
import com.calverex.smart.appshell.widget.TabItemView;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.tab.ThingTabConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AppShellConfig {
    public List<TabConfig> mTabConfigs;
    /**
     * Empty when no tab module loads, and left null by the constructor that takes a config list.
     */
    public String mDefaultSelect;
    public List<TabInfoBean> mTabInfoBeans;
    /**
     * Indicator views of the accepted tabs in config order; it stays empty when exactly one bean
     * exists.
     */
    public List<View> mTabViews = new ArrayList<>();
    public List<Fragment> mTabFragments = new ArrayList<>();
    /**
     * Together with mFragmentTabGetter, this is parallel to mTabFragments in the multi-tab case:
     * entry i is the view and getter of fragment i.
     */
    public List<View> mFragmentTabView = new ArrayList<>();
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    private static final String TAG = "AppShellConfig";

    public AppShellConfig(Context context, String shellType) {
        TabModule tabModule = AppShellConfigLoader.getTabModuleInfo(context, shellType);
        TabModule previewTabModule = getIoTPreview();
        if (previewTabModule != null && previewTabModule.tabList != null) {
            tabModule = previewTabModule;
        }
        if (tabModule != null) {
            mTabConfigs = tabModule.tabList;
            mDefaultSelect = tabModule.defaultSelect;
        } else {
            // An empty list gives zero beans, so parser takes the multi-tab branch, loops over
            // nothing, and the shell ends up with no tabs instead of an exception.
            mTabConfigs = Collections.emptyList();
            mDefaultSelect = "";
        }
        parser(context);
    }

    public AppShellConfig(Context context,
                          List<TabConfig> configs) {
        this.mTabConfigs = configs;
        parser(context);
    }

    // A non-empty preview tab module stored in preferences overrides the loaded config
    private TabModule getIoTPreview() {
        String string = ThingSecurityPreferenceGlobalUtil.getString("iot_preview_tabmodule");
        TabModule previewModule = JSONObject.parseObject(string, TabModule.class);
        if (previewModule != null && previewModule.tabList != null && !previewModule.tabList.isEmpty()) {
            return previewModule;
        }
        return null;
    }

    private void parser(Context context) {
        mTabInfoBeans = parserTabList(context, mTabConfigs);
        // With exactly one bean, only its fragment is collected: no indicator views are gathered
        // and no config index is assigned.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w(TAG, "single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            } else {
                mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            }
        } else {
            int index = 0;
            for (TabInfoBean bean : mTabInfoBeans) {
                // The bean is dropped even though it owns a fragment.
                if (bean.mTabView == null) {
                    LogUtil.w(TAG, "no valid BaseTabView: " + bean.mConfig.tabGetter);
                    continue;
                }
                if (TextUtils.isEmpty(bean.mConfig.url) && bean.mTabFragment == null) {
                    LogUtil.w(TAG, "no valid url or fragment");
                    continue;
                }
                mTabViews.add(bean.mTabView);
                if (bean.mTabFragment != null ) {
                    mTabFragments.add(bean.mTabFragment);
                    mFragmentTabView.add(bean.mTabView);
                    mFragmentTabGetter.add(bean.mTabGetter);
                    // Index counts positions among the accepted tabs. For example, configs A, B
                    // (no view) and C give A index 0 and C index 1, and B's index is left as it
                    // was.
                    bean.mConfig.index = index;
                    index++;
                }
            }
        }
    }

    private List<TabInfoBean> parserTabList(Context context,
                                            List<TabConfig> tabConfigs) {
        List<TabInfoBean> tabInfoBeans = new ArrayList<>();
        for (TabConfig config : tabConfigs) {
            TabInfoBean bean = new TabInfoBean();
            bean.mConfig = config;
            if (!TextUtils.isEmpty(config.tabGetter)) {
                try {
                    // The named class must implement ITabGetter and have an accessible no-arg
                    // constructor; a missing class, a failed construction or a wrong type throws,
                    // and the catch below skips the config.
                    final Class mTabGetterClass = AppUtils.getClassLoader().loadClass(config.tabGetter);
                    bean.mTabGetter = (ITabGetter) mTabGetterClass.newInstance();
                    bean.mTabView = bean.mTabGetter.getIndicatorView(context);
                    if (bean.mTabGetter instanceof BaseTabWidget) {
                        ((BaseTabWidget)bean.mTabGetter).setChangeListener(ThingTabConfig.getInstance().getTabChangeManager());
                    }
                    if (bean.mTabView != null) {
                        // Keys the config by a layout resource id so it can be read back from the
                        // view.
                        bean.mTabView.setTag(R.layout.appshell_activity_multi_page, config);
                        // Tint applies only to ITabItemUi views, and only when the config sets
                        // isNormalTint or isSelectTint.
                        if (bean.mTabView instanceof ITabItemUi && (config.isNormalTint != null || config.isSelectTint != null)) {
                            if (bean.mTabView instanceof TabItemView) {
                                TabItemView tabItemView = (TabItemView) bean.mTabView;
                                boolean ignoreTabStyle = false;
                                if (bean.mTabView instanceof IStyleAwareItem) {
                                    final IStyleAwareItem styleItemView = (IStyleAwareItem) bean.mTabView;
                                    final String tabStyle = styleItemView.style();
                                    // These two styles tint both states whatever the config flags
                                    // say.
                                    ignoreTabStyle = Objects.equals(tabStyle, "bottom_icon_style") ||
                                            Objects.equals(tabStyle, "fixed_tint_mixed_style");
                                }
                                final int normalTint = ThingTabConfig.getInstance().getIconNormalColor();
                                final int selectTint = ThingTabConfig.getInstance().getIconSelectedColor();
                                // Example: isNormalTint true, isSelectTint null and style
                                // "icon_style" give normal true and select false, since
                                // Boolean.TRUE.equals(null) is false.
                                final Boolean normal = ignoreTabStyle || Boolean.TRUE.equals(config.isNormalTint);
                                final Boolean select = ignoreTabStyle || Boolean.TRUE.equals(config.isSelectTint);
                                tabItemView.setIconColorFilter(normalTint, selectTint, normal, select);
                            } else {
                                ((ITabItemUi) bean.mTabView).setIconColorFilter(
                                        ThingTabConfig.getInstance().getIconNormalColor(),
                                        ThingTabConfig.getInstance().getIconSelectedColor());
                            }
                        }
                    } else {
                        // Its fragment can still be kept below; parser later drops the bean only
                        // when more than one bean exists.
                        ThingTabConfig.getInstance().skipConfig(config);
                        LogUtil.d(TAG, "parser tabGetter tabview is null: " + config.tabGetter);
                    }
                    Fragment fragment = bean.mTabGetter.getFragment();
                    if (fragment != null) {
                        bean.mTabFragment = fragment;
                        // Beans without a fragment are never returned, so a config that provides
                        // only a view disappears here.
                        tabInfoBeans.add(bean);
                    }

                    LogUtil.d(TAG, "parser tabGetter finish: " + config.tabGetter);
                } catch (Exception e) {
                    // Any failure while loading, building or querying the getter drops this config
                    // and reports it through skipConfig.
                    ThingTabConfig.getInstance().skipConfig(config);
                    LogUtil.e(TAG, "parser tab config failed : " + config.tabGetter, e);
                }
            } else {
                // Configs with no getter class name are reported and produce no bean.
                ThingTabConfig.getInstance().skipConfig(config);
                LogUtil.e(TAG, "tabGetter is null: " + config.name);
            }
        }
        return tabInfoBeans;
    }

}
