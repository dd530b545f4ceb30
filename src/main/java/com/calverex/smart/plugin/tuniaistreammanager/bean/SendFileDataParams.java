/*
 * File send input with a path, a format code, a channel, a session and user data, all of them
 * nullable.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendFileDataParams {
    public String dataChannel;
    public String sessionId;
    public List<Attribute> userData;
    public String userDataJson;
    public String path;
    public Integer format;
}
