package com.calverex.smart.api.tab;

import android.content.Context;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;

/**
 * Makes the tab items of the app shell.
 */
public interface ITabItemProvider {

    void setIconTabStyle(String style);

    ITabItemUi makeItem(Context context);

    /**
     * Told of a tab config that the shell leaves out.
     */
    void skipConfig(TabConfig config);
}
