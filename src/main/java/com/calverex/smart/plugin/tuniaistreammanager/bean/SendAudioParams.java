/*
 * Audio send setup with a channel, a session, user data and optional recording parameters.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendAudioParams {
    public String dataChannel;
    public String sessionId;
    public List<Attribute> userData;
    /**
     * Defaults to false when a caller never sets it.
     */
    public Boolean saveFile = false;
    public String userDataJson;
    public RecordInitParams recordInitParams;
}
