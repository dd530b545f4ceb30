/*
 * Pairs deviceId with a boxed effectType that stays null when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class EnableVoiceEffectModel {
    public String deviceId;
    public Integer effectType;
}
