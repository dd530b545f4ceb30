/*
 * One event, made of its id, a type number, a string payload, its session and extra user data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class EventBody {
    public String eventId;
    public Integer eventType;
    public String payload;
    public String sessionId;
    public List<Attribute> userData;
    public String userDataJson;
}
