/*
 * A file item with a path, a format code, a channel, target session ids, a stream flag and user
 * data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class FileBody {
    public String dataChannel;
    public Integer format;
    public String path;
    public List<String> sessionIdList;
    public Integer streamFlag;
    public List<Attribute> userData;
    public String userDataJson;
}
