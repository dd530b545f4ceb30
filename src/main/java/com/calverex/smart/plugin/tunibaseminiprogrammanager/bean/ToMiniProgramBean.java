package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

import java.util.Map;

/**
 * The mini-app to open: its id, page path, extra data, version kind, short link, position and
 * the AI panel channel and type.
 */
public class ToMiniProgramBean {

    public String appId;
    public String path;
    public Map<String, Object> extraData;
    public String envVersion;
    public String shortLink;
    public String position;
    public String aiPtChannel;
    public String aiPtType;
}
