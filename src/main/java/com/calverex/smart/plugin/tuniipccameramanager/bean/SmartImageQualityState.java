/*
 * Holds two nullable Boolean flags and two nullable Integer values; any of them is null when
 * unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SmartImageQualityState {
    public Boolean canOpenSettings;
    public Boolean isPurchase;
    public Integer buttonState;
    public Integer trialRemainingSec;
}
