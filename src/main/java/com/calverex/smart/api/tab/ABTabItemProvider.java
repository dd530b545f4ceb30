/*
 * Builds the view for one tab-bar item. A registered AbsTabStyleService, found through
 * MicroContext by interface name, can supply a finished item or a style string. Otherwise the
 * style stored by setIconTabStyle selects one of four built-in item views, with the mixed view as
 * the fallback.
 */
package com.calverex.smart.api.tab;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.bar.AbsTabStyleService;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.tab.widget.AlignBottomIconTabItemView;
import com.calverex.smart.tab.widget.FixedTintMixedTabItemView;
import com.calverex.smart.tab.widget.IconTabItemView;
import com.calverex.smart.tab.widget.MixedTabItemView;

public class ABTabItemProvider implements ITabItemProvider{
    /**
     * Style key read by makeItem; it stays null until setIconTabStyle or the service sets it.
     */
    private String tabStyle;

    @Override
    public void setIconTabStyle(String style) {
        tabStyle = style;
    }

    @Override
    public ITabItemUi makeItem(Context context) {
        ITabItemUi tabItemUi = null;
        AbsTabStyleService service = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (service != null) {
            tabItemUi = service.getTabItemUi(context);
            if (tabItemUi != null) {
                LogUtil.d("TabConfig", "get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            }
            // Runs only when the service returns no item, and overwrites any style set earlier,
            // even with null.
            tabStyle = service.getTabStyle();
            LogUtil.d("TabConfig", "get custom style: " + tabStyle);
        }
        // For example "icon_style" gives IconTabItemView, while null or an unknown string gives
        // MixedTabItemView.
        return "bottom_icon_style".equals(tabStyle) ? new AlignBottomIconTabItemView(context)
                : "fixed_tint_mixed_style".equals(tabStyle) ? new FixedTintMixedTabItemView(context)
                : "icon_style".equals(tabStyle) ? new IconTabItemView(context) : new MixedTabItemView(context);
    }

    @Override
    public void skipConfig(TabConfig config) {

    }
}
