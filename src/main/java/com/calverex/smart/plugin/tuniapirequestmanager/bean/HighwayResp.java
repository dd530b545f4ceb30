package com.calverex.smart.plugin.tuniapirequestmanager.bean;

/**
 * A highway answer: the parsed answer (or its text) and the path asked.
 */
public class HighwayResp {

    public Object result;
    public String api;
}
