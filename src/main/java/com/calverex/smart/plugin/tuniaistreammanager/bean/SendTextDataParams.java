/*
 * Text to send on a channel within a session, together with user data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendTextDataParams {
    public String dataChannel;
    public String sessionId;
    public List<Attribute> userData;
    public String userDataJson;
    public String text;
}
