/*
 * Names the connection id to drop.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class DisconnectParams {
    public String connectionId;
}
