/*
 * Holds four nullable Boolean flags, so each one can be true, false or unset (null).
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class AIFrameFeatureScopeModel {
    public Boolean inPreview;
    public Boolean inPlayback;
    public Boolean inMessage;
    public Boolean inCloudData;
}
