/*
 * Holds isConnected as a Boolean, so it can be null as well as true or false.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class ConnectedResultModel {
    public Boolean isConnected;
}
