/*
 * Holds a boxed isSupport flag, shaped like SupportFloatWindowModel.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SupportedTalkModel {
    public Boolean isSupport;
}
