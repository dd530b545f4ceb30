/*
 * Process-wide singleton that holds the bottom tab bar's look and behaviour: title resources and
 * colours, icon drawables and colours, a switch-animation flag, and the providers that build the
 * nav bar and tab items. Callers are expected to run the init and set methods before the getters,
 * because titles, drawables and colours fall back to "", null or 0 until then. Icons come from the
 * explicit drawable map when present, otherwise from drawables found by name for seven known page
 * tags. Listener add and remove calls go to one TabChangeManager owned by this instance.
 */
package com.calverex.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.ABTabItemProvider;
import com.calverex.smart.api.tab.DefaultNavBarProvider;
import com.calverex.smart.api.tab.INavBarProvider;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabItemProvider;
import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;

import java.util.Map;

public class ThingTabConfig {

    public static final String RNA = "rna";
    public static final String RNB = "rnb";
    public static final String RNC = "rnc";

    public static final String RNA_NORMAL = "tabconfig_thing_rna_tab_normal";
    public static final String RNA_SELECTED = "tabconfig_thing_rna_tab_selected";
    public static final String RNB_NORMAL = "tabconfig_thing_rnb_tab_normal";
    public static final String RNB_SELECTED = "tabconfig_thing_rnb_tab_selected";
    public static final String RNC_NORMAL = "tabconfig_thing_rnc_tab_normal";
    public static final String RNC_SELECTED = "tabconfig_thing_rnc_tab_selected";

    public static final String HOME = "home";
    private static final String HOME_NORMAL = "tabconfig_thing_nav_home_normal";
    private static final String HOME_SELECTED = "tabconfig_thing_nav_home_selected";

    public static final String MALL = "mall";
    private static final String MALL_NORMAL = "tabconfig_thing_nav_mall_normal";
    private static final String MALL_SELECTED = "tabconfig_thing_nav_mall_selected";

    public static final String SCENE = "scene";
    private static final String SCENE_NORMAL = "tabconfig_thing_nav_scene_normal";
    private static final String SCENE_SELECTED = "tabconfig_thing_nav_scene_selected";

    public static final String PROFILE = "profile";
    private static final String PROFILE_NORMAL = "tabconfig_thing_nav_profile_normal";
    private static final String PROFILE_SELECTED = "tabconfig_thing_nav_profile_selected";

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock never sees a partly built instance.
     */
    private static volatile ThingTabConfig sTabConfig;
    private boolean showTabSwitchAnimation = false;
    /**
     * Returned by getTabConfigFile until setTabConfigFile replaces it; this class only stores the
     * name and never opens the file.
     */
    private String tabConfigName = "tab_config.json";
    private final TabChangeManager mTabChangeManager = new TabChangeManager();

    private ThingTabConfig() {
    }

    /**
     * The unlocked check keeps later calls lock-free; the second check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static ThingTabConfig getInstance() {
        if (sTabConfig == null) {
            synchronized (ThingTabConfig.class) {
                if (sTabConfig == null) {
                    sTabConfig = new ThingTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    // -------------------数据区-------------------------

    public void setTabConfigFile(String tabConfigName) {
        this.tabConfigName = tabConfigName;
    }

    public String getTabConfigFile() {
        return tabConfigName;
    }

    /**
     * Stays null until initTitle is called, and in that case getTitle returns "" for every tag.
     */
    private Map<String, Integer> titleResIdMap;

    public void initTitle(Map<String, Integer> titleResIdMap) {
        this.titleResIdMap = titleResIdMap;
    }

    private int titleNormalColor;

    private int titleSelectedColor;

    public void initTitleColor(int titleNormalColor, int titleSelectedColor) {
        this.titleNormalColor = titleNormalColor;
        this.titleSelectedColor = titleSelectedColor;
    }

    public ColorStateList getTitleColor(Context context) {
        int[][] states = new int[2][];
        // ColorStateList uses the first spec that matches. The negative attribute means "not
        // selected", so an unselected tab gets titleNormalColor and a selected tab gets
        // titleSelectedColor. Both colours are 0 until initTitleColor runs.
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        int[] colors = new int[]{titleNormalColor, titleSelectedColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Example: with the map {"home" → some string id}, getTitle(ctx, "home") returns that string,
     * while getTitle(ctx, "mall") logs a warning and returns "". It never returns null.
     */
    public String getTitle(Context context, String pageTag) {
        if (titleResIdMap != null && titleResIdMap.get(pageTag) != null) {
            return context.getString(titleResIdMap.get(pageTag));
        }
        LogUtil.w("TabConfig", "no default title found: " + pageTag);
        return "";
    }

    private Map<String, Pair<Integer, Integer>> drawablesMap;

    public void initDrawable(Map<String, Pair<Integer, Integer>> drawablesMap) {
        this.drawablesMap = drawablesMap;
    }

    // 通过代码设置包含普通色的drawable 和选中色的drawable
    private int iconNormalColor;
    private int iconSelectedColor;

    public void initDrawableColor(int iconNormalColor, int iconSelectedColor) {
        this.iconNormalColor = iconNormalColor;
        this.iconSelectedColor = iconSelectedColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    private int abNormalColor;
    private int abSelectedColor;

    public void initAbColor(int abNormalColor, int abSelectedColor) {
        this.abNormalColor = abNormalColor;
        this.abSelectedColor = abSelectedColor;
    }

    public int getAbNormalColor() {
        return abNormalColor;
    }

    public int getAbSelectedColor() {
        return abSelectedColor;
    }

    /**
     * An explicit map entry wins only when both of its ids are non-null. Otherwise drawables named
     * by convention are looked up for the seven known tags. An unknown tag, or a missing normal or
     * selected drawable, gives null.
     */
    public Drawable getCustomDrawable(Context context, String pageTag) {

        if (drawablesMap != null) {
            Pair<Integer, Integer> pair = drawablesMap.get(pageTag);
            if (pair != null && pair.first != null && pair.second != null) {
                // The pair's second id is passed in the argument slot where the fallback below
                // passes the normal id, and first where it passes the selected id.
                return TabUtils.makeTabDrawable(context, pair.second, pair.first);
            }
        }

        int normalDrawableResId = 0;
        int selectedDrawableResId = 0;
        // The switch on a String throws NullPointerException for a null pageTag, so a null tag
        // only works if the map lookup above already returned.
        switch (pageTag) {
            case HOME:
                normalDrawableResId = getResId(context, "drawable", HOME_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", HOME_SELECTED);
                break;
            case MALL:
                normalDrawableResId = getResId(context, "drawable", MALL_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", MALL_SELECTED);
                break;
            case SCENE:
                normalDrawableResId = getResId(context, "drawable", SCENE_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", SCENE_SELECTED);
                break;
            case PROFILE:
                normalDrawableResId = getResId(context, "drawable", PROFILE_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", PROFILE_SELECTED);
                break;
            case RNA:
                normalDrawableResId = getResId(context, "drawable", RNA_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", RNA_SELECTED);
                break;
            case RNB:
                normalDrawableResId = getResId(context, "drawable", RNB_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", RNB_SELECTED);
                break;
            case RNC:
                normalDrawableResId = getResId(context, "drawable", RNC_NORMAL);
                selectedDrawableResId = getResId(context, "drawable", RNC_SELECTED);
                break;

            default:
                break;
        }
        // getIdentifier returns 0 for an unknown name, so if either drawable is missing the method
        // returns null rather than a drawable with only one state.
        if (normalDrawableResId == 0 || selectedDrawableResId == 0) {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + pageTag);
            return null;
        }

        return TabUtils.makeTabDrawable(context, normalDrawableResId, selectedDrawableResId);
    }

    /**
     * Any exception is logged and mapped to 0, the same value as "not found", so callers only need
     * to test for zero.
     */
    private int getResId(Context context, String resType, String resName) {
        try {
            return context.getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("ThingTabConfig", "getResId error", e);
            return 0;
        }
    }

    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    public void setShowTabSwitchAnimation(boolean showTabSwitchAnimation) {
        this.showTabSwitchAnimation = showTabSwitchAnimation;
    }


    /**
     * Each call delegates to the provider's makeNavBar.
     */
    public INavBar getNavBar() {
        return getNavBarProvider().makeNavBar();
    }

    private INavBarProvider mNavBarProvider;

    /**
     * Created lazily as a DefaultNavBarProvider. This class has no setter for it, so the default
     * is always used.
     */
    public INavBarProvider getNavBarProvider() {
        if (mNavBarProvider == null) {
            mNavBarProvider = new DefaultNavBarProvider();
        }
        return mNavBarProvider;
    }

    public void setIconTabStyle(String style) {
        getTabItemProvider().setIconTabStyle(style);
    }

    public ITabItemUi makeTabItem(Context context) {
        return getTabItemProvider().makeItem(context);
    }

    public void skipConfig(TabConfig tabConfig) {
        getTabItemProvider().skipConfig(tabConfig);
    }

    private ITabItemProvider mTabItemProvider;

    public void setTabItemProvider(ITabItemProvider provider) {
        this.mTabItemProvider = provider;
    }

    /**
     * Lazily falls back to ABTabItemProvider. Call setTabItemProvider before setIconTabStyle,
     * makeTabItem or skipConfig, or those calls configure the default instead. Setting it later
     * replaces the provider without carrying over the earlier style, and setting null brings back
     * a fresh default on the next call.
     */
    public ITabItemProvider getTabItemProvider() {
        if (mTabItemProvider == null) {
            mTabItemProvider = new ABTabItemProvider();
        }
        return mTabItemProvider;
    }

    // -----------------tab change--------------------

    public void addListener(ITabChangeListener iTabChangeListener) {
        // Registration goes to the one TabChangeManager created with this singleton, so all
        // callers share the same listener set.
        mTabChangeManager.registerTabChangeListener(iTabChangeListener);
    }

    public void removeListener(ITabChangeListener iTabChangeListener) {
        mTabChangeManager.unregisterTabChangeListener(iTabChangeListener);
    }

    /**
     * The manager is returned typed as an ITabChangeListener.
     */
    public ITabChangeListener getTabChangeManager() {
        return mTabChangeManager;
    }
}
