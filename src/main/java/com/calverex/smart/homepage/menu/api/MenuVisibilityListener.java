package com.calverex.smart.homepage.menu.api;

/**
 * Hears whether a menu entry should show.
 */
public interface MenuVisibilityListener {
    void visible(boolean visible);
}
