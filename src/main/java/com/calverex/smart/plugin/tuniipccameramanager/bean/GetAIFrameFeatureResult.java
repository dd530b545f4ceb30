/*
 * Holds a request id, two path strings, a cache model and a nullable Boolean; any field left unset
 * is null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class GetAIFrameFeatureResult {
    public String requestId;
    public String thingfileUri;
    public String localPath;
    public AIFrameFeatureCacheModel aiFrameFeature;
    public Boolean enabled;
}
