package com.calverex.smart.api.tab.bar;

/**
 * A tab item that names its style ("icon_style", "bottom_icon_style", "fixed_tint_mixed_style").
 */
public interface IStyleAwareItem {

    String style();
}
