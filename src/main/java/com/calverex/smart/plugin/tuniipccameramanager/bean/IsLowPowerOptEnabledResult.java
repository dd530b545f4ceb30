/*
 * Wraps one primitive boolean, which reads false when it is never set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IsLowPowerOptEnabledResult {
    public boolean isEnabled;
}
