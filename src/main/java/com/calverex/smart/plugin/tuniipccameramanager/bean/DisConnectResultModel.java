/*
 * Holds isDisConnect as a Boolean that can also be null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DisConnectResultModel {
    public Boolean isDisConnect;
}
