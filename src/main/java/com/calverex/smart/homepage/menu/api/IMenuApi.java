package com.calverex.smart.homepage.menu.api;

import android.os.Bundle;

/**
 * Rechecks the visibility of menu entries by name ("home_menu_all": every entry).
 */
public interface IMenuApi {

    void checkMenuVisibility(String[] names, Bundle bundle);

    void checkMenuVisibilityV2(String[] names, Bundle bundle);

    boolean getMenuItemVisibility(String name);
}
