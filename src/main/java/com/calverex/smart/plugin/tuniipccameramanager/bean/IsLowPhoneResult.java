/*
 * Wraps one primitive boolean, which is false unless it is set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IsLowPhoneResult {
    public boolean isLow;
}
