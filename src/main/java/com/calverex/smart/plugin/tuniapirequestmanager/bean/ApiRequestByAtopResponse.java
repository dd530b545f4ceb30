package com.calverex.smart.plugin.tuniapirequestmanager.bean;

/**
 * An ATOP answer: the answer's text and its parsed JSON.
 */
public class ApiRequestByAtopResponse {

    public Object thing_json_;
    public String data;
}
