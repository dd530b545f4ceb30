/*
 * Top level smart image quality config: a master enabled flag plus the nested AI frame settings,
 * which stay null until they are set.
 */
package com.calverex.smart.camera.ipccamerasdk.bean.siq;

public class SmartImageQualityConfigBean {
    public boolean enabled;
    public SmartImageQualityAIFrameBean aiFrameFeature;

    @Override
    public String toString() {
        return "SmartImageQualityConfigBean{" +
                "enabled=" + enabled +
                ", aiFrameFeature=" + aiFrameFeature +
                '}';
    }
}
