/*
 * Names the session to close, along with an integer code.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class CloseSessionParams {
    public Integer code;
    public String sessionId;
}
