package com.calverex.smart.homepage;

import android.content.Context;
import android.view.View;

/**
 * One entry of a home "+" hub: shown when enabled, its click runs the item's action.
 */
public interface IHomeHubItem {

    boolean isEnabled();

    int getIcon();

    String getName();

    String getContentDesc();

    int getTintColor(Context context);

    View.OnClickListener getClickListener();

    /** Items with the same id replace each other in a hub. */
    String uniqueId();
}
