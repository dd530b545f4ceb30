package com.calverex.smart.camera.base.bean;

/**
 * The mini-app the cloud recommends to pre-download for the camera part.
 */
public class RecommendMiniAppIdBean {

    private String miniAppId;

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    @Override
    public String toString() {
        return "RecommendMiniAppIdBean{miniAppId=" + miniAppId + "}";
    }
}
