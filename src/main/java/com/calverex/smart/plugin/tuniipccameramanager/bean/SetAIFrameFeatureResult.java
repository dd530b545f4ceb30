/*
 * Holds a request id, two path strings and a config model, and all four may be null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SetAIFrameFeatureResult {
    public String requestId;
    public String thingfileUri;
    public String localPath;
    public AIFrameFeatureConfigModel aiFrameFeature;
}
