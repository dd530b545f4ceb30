/*
 * Holds only a deviceId string; nothing validates or defaults it.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class AudioEffectModel {
    public String deviceId;
}
