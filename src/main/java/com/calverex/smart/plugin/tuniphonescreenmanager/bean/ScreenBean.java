package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

/**
 * A screen brightness, 0 to 1.
 */
public class ScreenBean {

    public float value;
}
