/*
 * Identifies a device and a client type for a connection check, and both fields start null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class CheckConnectParams {
    public String deviceId;
    public Integer clientType;
}
