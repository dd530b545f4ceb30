/*
 * Tab item view variant that supplies the thing_tab_item_icon layout through getLayoutId and
 * reports the style key "icon_style" through IStyleAwareItem. Its four constructors forward
 * unchanged to TabItemView, so it can be built from code or from attributes.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.smart.api.tab.bar.IStyleAwareItem;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.widget.TabItemView;

public class IconTabItemView extends TabItemView implements IStyleAwareItem {

    public IconTabItemView(Context context) {
        super(context);
    }

    public IconTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thing_tab_item_icon;
    }

    /**
     * A constant string per class, so every instance of this view reports the same style.
     */
    @Override
    public String style() {
        return "icon_style";
    }
}
