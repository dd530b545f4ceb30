/*
 * Part of the AI stream SDK's interface (an agent token and its business config), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream.bean;

import java.util.List;
import java.util.Map;

public class ThingAgentTokenInfo {
    private String agentToken;
    private BizConfig bizConfig;
    private Map<String, Object> extParams;

    public ThingAgentTokenInfo() {
    }

    public ThingAgentTokenInfo(String agentToken, BizConfig bizConfig) {
        this.agentToken = agentToken;
        this.bizConfig = bizConfig;
    }

    public String getAgentToken() {
        return agentToken;
    }

    public void setAgentToken(String agentToken) {
        this.agentToken = agentToken;
    }

    public BizConfig getBizConfig() {
        return bizConfig;
    }

    public void setBizConfig(BizConfig bizConfig) {
        this.bizConfig = bizConfig;
    }

    public Map<String, Object> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, Object> extParams) {
        this.extParams = extParams;
    }

    /** The agent business: its code and the data channels it sends and receives. */
    public static class BizConfig {
        private int bizCode;
        private List<String> sendData;
        private List<String> revData;

        public BizConfig() {
        }

        public BizConfig(int bizCode, List<String> sendData, List<String> revData) {
            this.bizCode = bizCode;
            this.sendData = sendData;
            this.revData = revData;
        }

        public int getBizCode() {
            return bizCode;
        }

        public void setBizCode(int bizCode) {
            this.bizCode = bizCode;
        }

        public List<String> getSendData() {
            return sendData;
        }

        public void setSendData(List<String> sendData) {
            this.sendData = sendData;
        }

        public List<String> getRevData() {
            return revData;
        }

        public void setRevData(List<String> revData) {
            this.revData = revData;
        }
    }
}
