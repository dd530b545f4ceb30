/*
 * Groups the AI frame settings of smart image quality: where they apply, which enhancements are
 * on, and whether export is enabled; toString nests the inner beans' own text.
 */
package com.calverex.smart.camera.ipccamerasdk.bean.siq;

public class SmartImageQualityAIFrameBean {
    public SmartImageQualityScopeBean scope;
    public SmartImageQualityEnhancementBean feature;
    public boolean exportEnabled;

    @Override
    public String toString() {
        return "SmartImageQualityAIFrameBean{" +
                "scope=" + scope +
                ", feature=" + feature +
                ", exportEnabled=" + exportEnabled +
                '}';
    }
}
