/*
 * Pairs deviceId with a primitive int index, which reads 0 when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IdentifyBirdViewActionTriggerEvent {
    public String deviceId;
    public int index;
}
