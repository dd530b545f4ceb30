package com.calverex.smart.tab.widget;

import android.content.Context;

import com.calverex.smart.api.tab.bar.IStyleAwareItem;

/**
 * The mixed item whose icon is always tinted in both states (see AppShellConfig).
 */
public class FixedTintMixedTabItemView extends MixedTabItemView implements IStyleAwareItem {

    public FixedTintMixedTabItemView(Context context) {
        super(context);
    }

    @Override
    public String style() {
        return "fixed_tint_mixed_style";
    }
}
