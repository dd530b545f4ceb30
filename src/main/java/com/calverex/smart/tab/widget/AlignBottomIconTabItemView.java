/*
 * Tab item view variant that supplies the thing_tab_item_bottom_icon layout through getLayoutId
 * and reports the style key "bottom_icon_style" through IStyleAwareItem. All four constructors
 * pass their arguments unchanged to TabItemView, so all of TabItemView's construction paths stay
 * available.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.smart.api.tab.bar.IStyleAwareItem;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.widget.TabItemView;

public class AlignBottomIconTabItemView extends TabItemView implements IStyleAwareItem {

    public AlignBottomIconTabItemView(Context context) {
        super(context);
    }

    public AlignBottomIconTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignBottomIconTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlignBottomIconTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thing_tab_item_bottom_icon;
    }

    /**
     * This fixed key differs from IconTabItemView's "icon_style", which lets the two variants be
     * told apart by style.
     */
    @Override
    public String style() {
        return "bottom_icon_style";
    }
}
