/*
 * Request fields for an agent token, with free-form string pairs in extParams; the map may stay
 * null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.Map;

public class CreateAgentTokenParams {
    public String solutionCode;
    public String ownerId;
    public String api;
    public String apiVersion;
    public Map<String, String> extParams;
}
