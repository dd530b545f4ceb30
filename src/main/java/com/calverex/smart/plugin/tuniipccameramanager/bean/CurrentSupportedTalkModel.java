/*
 * Holds talkbackMode as an Integer, null until a value is assigned.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CurrentSupportedTalkModel {
    public Integer talkbackMode;
}
