/*
 * Holds a device id and a client type, the same shape as the connection-check parameters.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class ConnectParams {
    public String deviceId;
    public Integer clientType;
}
