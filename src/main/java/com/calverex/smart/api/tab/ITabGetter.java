package com.calverex.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One tab of the app shell: its indicator and its page. A config names it by class; the shell
 * creates it with the no-argument constructor.
 */
public interface ITabGetter {

    /**
     * @return the indicator, or null when the tab is not shown
     */
    View getIndicatorView(Context context);

    Fragment getFragment();
}
