package com.calverex.smart.plugin.tuniaccessibilitymanager.bean;

/**
 * Whether touch exploration (the screen reader) is on.
 */
public class BeanRes {

    public boolean isAccessibilityMode;
}
