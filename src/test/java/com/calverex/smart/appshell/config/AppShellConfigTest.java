/*
 * Builds AppShellConfig from TabConfig entries and checks which of them become tabs, then checks
 * how the tab style service decides what ThingTabConfig.makeTabItem returns. Each TabConfig names
 * a BaseTabWidget class by name in tabGetter, and config leaves it null when no class is given.
 * styleService registers a new AbsTabStyleService answering with a fixed style and item, and the
 * After method registers one answering null for both so a style set in one test does not reach the
 * next.
 */
package com.calverex.smart.appshell.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.bar.AbsTabStyleService;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.R;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.tab.ThingTabConfig;
import com.calverex.smart.tab.widget.FixedTintMixedTabItemView;
import com.calverex.smart.tab.widget.IconTabItemView;
import com.calverex.smart.tab.widget.MixedTabItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppShellConfigTest {

    /** A tab with an indicator and a page. */
    public static class PageTab extends BaseTabWidget {
        @Override
        public View getIndicatorView(Context context) {
            // Builds its indicator through makeTabItem, so the tab gets whatever item the current
            // style service chooses; with the neutral style the test expects a MixedTabItemView.
            ITabItemUi item = ThingTabConfig.getInstance().makeTabItem(context);
            // A plain white icon, so a colour filter applied on selection is the only change the
            // test observes.
            item.setIconDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
            return item.getContentView();
        }

        @Override
        public Fragment getFragment() {
            return new Fragment();
        }
    }

    /** A tab that is not shown. */
    public static class HiddenTab extends PageTab {
        @Override
        public View getIndicatorView(Context context) {
            // A null indicator keeps this tab out of both mTabViews and mTabFragments, even though
            // it inherits a getFragment that returns a page.
            return null;
        }
    }

    private static TabConfig config(String name, Class<?> getter) {
        TabConfig c = new TabConfig();
        c.name = name;
        // A null class gives a null tabGetter, which the mall entry uses to show that a config
        // without a tab class is skipped.
        c.tabGetter = getter == null ? null : getter.getName();
        return c;
    }

    private static void styleService(String style, ITabItemUi item) {
        BizBundleInitializer.registerService(AbsTabStyleService.class, new AbsTabStyleService() {
            @Override
            public ITabItemUi getTabItemUi(Context context) {
                return item;
            }

            @Override
            public String getTabStyle() {
                return style;
            }
        });
    }

    @After
    public void neutralStyle() {
        styleService(null, null);
    }

    @Test
    public void tabGettersNamedInTheConfigBecomeTabsAndPages() {
        Context context = RuntimeEnvironment.getApplication();
        TabConfig home = config("home", PageTab.class);
        home.isSelectTint = true;
        TabConfig hidden = config("scene", HiddenTab.class);
        TabConfig missing = config("mall", null);
        TabConfig profile = config("profile", PageTab.class);

        // Of four configs only home and profile produce views: scene's indicator is null and mall
        // has no getter, so the indexes close up to 0 and 1.
        AppShellConfig shell = new AppShellConfig(context, Arrays.asList(home, hidden, missing, profile));

        assertEquals(2, shell.mTabViews.size());
        assertEquals(2, shell.mTabFragments.size());
        assertEquals(0, home.index);
        assertEquals(1, profile.index);
        View homeView = shell.mTabViews.get(0);
        assertTrue(homeView instanceof MixedTabItemView);
        // Each tab view carries its TabConfig as a tag keyed by the appshell_activity_multi_page
        // layout id.
        assertSame(home, homeView.getTag(R.layout.appshell_activity_multi_page));

        // isSelectTint only: the icon is tinted when selected and keeps its colours otherwise
        ImageView icon = homeView.findViewById(R.id.icon);
        assertNull(icon.getColorFilter());
        homeView.setSelected(true);
        assertTrue(icon.getColorFilter() != null);
    }

    @Test
    public void aShellTypeWithoutConfigHasNoTabs() {
        // A shell type with no tab configuration yields no views and an empty default selection
        // rather than an error.
        AppShellConfig shell = new AppShellConfig(RuntimeEnvironment.getApplication(), "main");
        assertTrue(shell.mTabViews.isEmpty());
        assertEquals("", shell.mDefaultSelect);
    }

    @Test
    public void theTabStyleServiceChoosesTheItem() {
        Context context = RuntimeEnvironment.getApplication();
        styleService("icon_style", null);
        // With a null item the style string picks the view class: icon_style gives IconTabItemView
        // and fixed_tint_mixed_style gives FixedTintMixedTabItemView.
        assertTrue(ThingTabConfig.getInstance().makeTabItem(context) instanceof IconTabItemView);
        styleService("fixed_tint_mixed_style", null);
        assertTrue(ThingTabConfig.getInstance().makeTabItem(context) instanceof FixedTintMixedTabItemView);
        MixedTabItemView own = new MixedTabItemView(context);
        styleService("icon_style", own);
        // When the service returns an item, makeTabItem hands back that same instance whatever the
        // style says.
        assertSame(own, ThingTabConfig.getInstance().makeTabItem(context));
    }
}
