/*
 * Wraps one primitive boolean that defaults to false.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IsSupportLowPowerOptResult {
    public boolean isSupport;
}
