/*
 * Session and event ids plus user data, matching SendEventChatBreakParams field for field.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendEventEndParams {
    public String sessionId;
    public String eventId;
    public List<Attribute> userData;
    public String userDataJson;
}
