package com.calverex.smart.tab.widget;

import android.content.Context;

import com.calverex.smart.appshell.widget.TabItemView;

/**
 * The default tab item: icon over title (layout thing_tab_item_mixed).
 */
public class MixedTabItemView extends TabItemView {

    public MixedTabItemView(Context context) {
        super(context);
    }
}
