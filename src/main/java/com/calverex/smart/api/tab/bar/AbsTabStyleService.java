package com.calverex.smart.api.tab.bar;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Lets an app give its own tab items, or the style of the built-in ones.
 */
public abstract class AbsTabStyleService extends MicroService {

    /**
     * @return the app's own item, or null to use a built-in item of {@link #getTabStyle()}
     */
    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract String getTabStyle();
}
