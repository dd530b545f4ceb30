package com.calverex.smart.homepage.menu.api;

/**
 * A menu entry that shows only on the toolbar whose tag is its toolbar name.
 */
public interface IToolbarVisibleMenuItem {
    String toolbarName();
}
