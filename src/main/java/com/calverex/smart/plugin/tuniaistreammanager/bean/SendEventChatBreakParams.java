/*
 * Session and event ids plus user data, with the same fields as SendEventEndParams.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendEventChatBreakParams {
    public String sessionId;
    public String eventId;
    public List<Attribute> userData;
    public String userDataJson;
}
