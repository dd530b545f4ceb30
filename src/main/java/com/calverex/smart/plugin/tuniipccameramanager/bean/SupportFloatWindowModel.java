/*
 * Holds isSupport as a Boolean that may be true, false or null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SupportFloatWindowModel {
    public Boolean isSupport;
}
