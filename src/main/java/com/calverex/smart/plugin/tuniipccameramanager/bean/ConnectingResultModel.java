/*
 * Holds a boxed isConnecting flag that may be true, false or null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class ConnectingResultModel {
    public Boolean isConnecting;
}
