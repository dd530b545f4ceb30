package com.calverex.smart.health.bean;

/**
 * A panel's request to the health data centre, parsed from its JSON.
 */
public class HealthRequest {
    public String devId;
    public String userId;
}
