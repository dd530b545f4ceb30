/*
 * Groups a switch model, a scope model and a nullable Boolean export flag; every field is public
 * and may be null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class AIFrameFeatureCacheModel {
    public AIFrameFeatureSwitchModel feature;
    public AIFrameFeatureScopeModel scope;
    public Boolean exportEnabled;
}
