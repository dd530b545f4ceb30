/*
 * Holds a boxed effectType, the same field that EnableVoiceEffectModel carries.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class LastAudioEffectModel {
    public Integer effectType;
}
