/*
 * Carries a single device id string, which is null until assigned.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class GetAIFrameFeatureParams {
    public String devId;
}
