/*
 * Mutable record of one function app, keyed by an appId fixed at construction. Every other field
 * is set later through its setter and reads null, 0 or false until then. It holds the cloud info
 * as a MiniAppInfo, the function app's own parsed config, its language data both as raw text and
 * as a parsed JSONObject, and a flag for whether its package is present. The two language fields
 * are set independently, so nothing keeps them in step.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A function app loaded inside a mini-app.
 */
public class MiniFunctionApp {

    /**
     * This is the only final field, so a function app's id cannot change after it is created.
     */
    private final String appId;
    private MiniAppInfo miniFunctionInfo;
    private String specialVersion;
    private int versionType;
    private String strategy;
    private String langData;
    /**
     * Written separately from langData; setting one leaves the other as it was.
     */
    private JSONObject langDataObject;

    public MiniFunctionApp(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public MiniAppInfo getMiniFunctionInfo() {
        return miniFunctionInfo;
    }

    public void setMiniFunctionInfo(MiniAppInfo miniFunctionInfo) {
        this.miniFunctionInfo = miniFunctionInfo;
    }

    public String getSpecialVersion() {
        return specialVersion;
    }

    public void setSpecialVersion(String specialVersion) {
        this.specialVersion = specialVersion;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getLangData() {
        return langData;
    }

    public void setLangData(String langData) {
        this.langData = langData;
    }

    public JSONObject getLangDataObject() {
        return langDataObject;
    }

    public void setLangDataObject(JSONObject langDataObject) {
        this.langDataObject = langDataObject;
    }

    private GZLMiniAppConfig functionConfig;
    private boolean existStatus;

    /** The function app's own config (its package's app.json). */
    public GZLMiniAppConfig getFunctionConfig() {
        return functionConfig;
    }

    public void setFunctionConfig(GZLMiniAppConfig functionConfig) {
        this.functionConfig = functionConfig;
    }

    /** The function app's package is on this device. */
    public boolean getExistStatus() {
        return existStatus;
    }

    public void setExistStatus(boolean existStatus) {
        this.existStatus = existStatus;
    }
}
