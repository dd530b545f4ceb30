package com.calverex.smart.homepage.menu.api;

import android.os.Bundle;

/**
 * Decides whether a menu entry shows in a home.
 */
public interface IMenuDataSource {

    void checkVisibility(long homeId, Bundle bundle, MenuVisibilityListener listener);

    void checkVisibilityV2(long homeId, Bundle bundle, MenuVisibilityListener listener);
}
