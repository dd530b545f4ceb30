/*
 * Connection check result with a client type, a connected flag, a connection id and a state code.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class CheckConnectResponse {
    public Integer clientType;
    public Boolean connected;
    public String connectionId;
    public Integer state;
}
