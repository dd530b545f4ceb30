/*
 * Serializable result object with the same two parts as RecommendMiniAppBean. It reuses that
 * class's nested Recommend and TargetMiniAppInfo types, so values can move between the two without
 * conversion.
 */
package com.calverex.smart.camera.panelimpl.doorbell.bean;

import java.io.Serializable;

public class SmartRecommendResultVO implements Serializable {

    private RecommendMiniAppBean.Recommend recommend;
    private RecommendMiniAppBean.TargetMiniAppInfo targetMiniAppInfo;

    public RecommendMiniAppBean.Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendMiniAppBean.Recommend recommend) {
        this.recommend = recommend;
    }

    public RecommendMiniAppBean.TargetMiniAppInfo getTargetMiniAppInfo() {
        return targetMiniAppInfo;
    }

    public void setTargetMiniAppInfo(RecommendMiniAppBean.TargetMiniAppInfo targetMiniAppInfo) {
        this.targetMiniAppInfo = targetMiniAppInfo;
    }

    @Override
    public String toString() {
        return "SmartRecommendResultVO{" +
                "recommend=" + recommend +
                ", targetMiniAppInfo=" + targetMiniAppInfo +
                '}';
    }
}
