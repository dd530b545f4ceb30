/*
 * Holds a result code, a connection id and a state number for a connection.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class ConnectStateBody {
    public Integer code;
    public String connectionId;
    public Integer connectState;
}
