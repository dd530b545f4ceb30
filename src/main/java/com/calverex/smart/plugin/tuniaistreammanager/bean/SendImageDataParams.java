/*
 * Image send input with exactly the same fields as SendFileDataParams.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class SendImageDataParams {
    public String dataChannel;
    public String sessionId;
    public List<Attribute> userData;
    public String userDataJson;
    public String path;
    public Integer format;
}
