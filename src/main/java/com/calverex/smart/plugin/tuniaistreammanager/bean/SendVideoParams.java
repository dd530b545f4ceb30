/*
 * Video send input with a session, a channel, user data and an integer camera type code.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendVideoParams {
    public String sessionId;
    public String dataChannel;
    public List<Attribute> userData;
    public String userDataJson;
    public Integer cameraType;
}
