/*
 * Wraps a single connection id string.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class ConnectResponse {
    public String connectionId;
}
