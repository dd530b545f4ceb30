/*
 * Holds one audio item's format, timestamp, file path, target session ids and extra user data;
 * every field is public and starts null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class AudioBody {
    public Integer bitDepth;
    public Integer channels;
    public Integer codecType;
    public String dataChannel;
    public String path;
    public Long pts;
    public Integer sampleRate;
    public List<String> sessionIdList;
    public Integer streamFlag;
    /**
     * Extra data can be held both as an attribute list and as a JSON string, and nothing here
     * keeps the two consistent.
     */
    public List<Attribute> userData;
    public String userDataJson;
}
