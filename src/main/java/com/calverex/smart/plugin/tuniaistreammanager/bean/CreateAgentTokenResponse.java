/*
 * Holds a token and its business config, with extra parameters kept as one plain string rather
 * than a map.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class CreateAgentTokenResponse {
    public String agentToken;
    public BizConfig bizConfig;
    public String extParams;
}
