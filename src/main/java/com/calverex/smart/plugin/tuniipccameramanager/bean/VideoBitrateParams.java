/*
 * Carries only a deviceId string, null until set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class VideoBitrateParams {
    public String deviceId;
}
