/*
 * A plain holder with a getter and setter for each of four values describing a function app: its
 * app id, entry code, an integer version type and a strategy string. None is checked, and each is
 * null or 0 until set.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * A function app (a mini-app inside a mini-app) that a config's "functionalPages" names.
 */
public class FunctionalInfoBean {

    private String appId;
    private String entryCode;
    private int versionType;
    private String strategy;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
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
}
