/*
 * Part of the AI stream SDK's interface (an agent token request), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream.business;

import java.util.HashMap;
import java.util.Map;

public class AgentTokenRequestParams {
    public final String api;
    public final String apiVersion;
    public final String ownerId;
    public final String aiSolutionCode;
    public final Map<String, String> extParams;

    private AgentTokenRequestParams(Builder builder) {
        api = builder.api;
        apiVersion = builder.apiVersion;
        ownerId = builder.ownerId;
        aiSolutionCode = builder.aiSolutionCode;
        extParams = builder.extParams;
    }

    public static class Builder {
        private String api;
        private String apiVersion;
        private String ownerId;
        private String aiSolutionCode;
        private final Map<String, String> extParams = new HashMap<>();

        public Builder api(String api) {
            this.api = api;
            return this;
        }

        public Builder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder ownerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder aiSolutionCode(String aiSolutionCode) {
            this.aiSolutionCode = aiSolutionCode;
            return this;
        }

        public Builder addExtParams(Map<String, String> params) {
            if (params != null) {
                extParams.putAll(params);
            }
            return this;
        }

        public AgentTokenRequestParams build() {
            return new AgentTokenRequestParams(this);
        }
    }
}
