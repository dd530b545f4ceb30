/*
 * A text item with its channel, target session ids, a stream flag and user data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class TextBody {
    public String dataChannel;
    public List<String> sessionIdList;
    public Integer streamFlag;
    public String text;
    public List<Attribute> userData;
    public String userDataJson;
}
