/*
 * Session creation input that combines an id, a business config, an agent token and user data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class CreateSessionParams {
    public String sessionId;
    public BizConfig bizConfig;
    public String agentToken;
    public List<Attribute> userData;
    public Boolean reuseDataChannel;
    public String userDataJson;
    /**
     * Stays 0 when a caller never sets it.
     */
    public Integer bizTag = 0;
}
