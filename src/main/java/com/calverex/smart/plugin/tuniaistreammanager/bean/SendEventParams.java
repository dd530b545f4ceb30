/*
 * One event to send, with a session, an event id, a type number, a string payload and user data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendEventParams {
    public String sessionId;
    public String eventId;
    public Integer eventType;
    public List<Attribute> userData;
    public String userDataJson;
    public String payload;
}
