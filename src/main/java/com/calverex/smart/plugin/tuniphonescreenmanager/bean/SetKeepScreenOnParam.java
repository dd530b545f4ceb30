/*
 * Holds keepScreenOn as a primitive boolean, false unless set.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class SetKeepScreenOnParam {

    public boolean keepScreenOn;
}
