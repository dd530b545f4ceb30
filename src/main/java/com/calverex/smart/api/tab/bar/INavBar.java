package com.calverex.smart.api.tab.bar;

/**
 * The bar that holds the tab items. Nothing in the app reads a member of it.
 */
public interface INavBar {
}
