/*
 * Holds the same three public fields as AIFrameFeatureCacheModel, and each of them may be null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class AIFrameFeatureConfigModel {
    public AIFrameFeatureSwitchModel feature;
    public AIFrameFeatureScopeModel scope;
    public Boolean exportEnabled;
}
