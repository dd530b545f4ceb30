/*
 * A video item given by file path, with a channel, target session ids, a stream flag and user
 * data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class VideoBody {
    public String dataChannel;
    public String path;
    public List<String> sessionIdList;
    public Integer streamFlag;
    public List<Attribute> userData;
    public String userDataJson;
}
