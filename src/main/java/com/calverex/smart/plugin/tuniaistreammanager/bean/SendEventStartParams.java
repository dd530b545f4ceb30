/*
 * Takes an event id prefix rather than a full id, along with a session and user data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendEventStartParams {
    public String sessionId;
    public String eventIdPrefix;
    public List<Attribute> userData;
    public String userDataJson;
}
