/*
 * Holds a result code, a session id and a state number for a session.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class SessionStateBody {
    public Integer code;
    public String sessionId;
    public Integer sessionState;
}
