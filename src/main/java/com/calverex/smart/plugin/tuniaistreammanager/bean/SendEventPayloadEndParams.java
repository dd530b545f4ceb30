/*
 * Event and session ids with user data, plus a data channel that SendEventEndParams lacks.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendEventPayloadEndParams {
    public String sessionId;
    public String dataChannel;
    public List<Attribute> userData;
    public String userDataJson;
    public String eventId;
}
