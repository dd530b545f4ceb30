/*
 * Combines a device id, a nullable enable flag, a scene string and a config model; unset fields
 * are null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SetAIFrameFeatureParams {
    public String devId;
    public Boolean enabled;
    public String scene;
    public AIFrameFeatureConfigModel aiFrameFeature;
}
