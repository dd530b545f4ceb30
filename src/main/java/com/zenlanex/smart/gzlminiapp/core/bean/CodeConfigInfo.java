package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * What an entry code (uniqueCode) opens: a mini-app of a channel.
 */
public class CodeConfigInfo {

    private String miniprogramId;
    private String channelId;

    public String getMiniprogramId() {
        return miniprogramId;
    }

    public void setMiniprogramId(String miniprogramId) {
        this.miniprogramId = miniprogramId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
