/*
 * Holds one string, ipcLogString, with no formatting or checks.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IPCLogModel {
    public String ipcLogString;
}
