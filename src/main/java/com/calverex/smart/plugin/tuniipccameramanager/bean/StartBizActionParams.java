/*
 * Pairs deviceId with an action string; neither is checked here.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class StartBizActionParams {
    public String deviceId;
    public String action;
}
