package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * The JS framework (JS SDK) a mini-app runs on: its version and the folder holding its scripts.
 */
public class MiniAppFrameworkInfo {

    private String jssdkVersion;
    private String frameworkDir;

    public MiniAppFrameworkInfo() {
    }

    public MiniAppFrameworkInfo(String jssdkVersion, String frameworkDir) {
        this.jssdkVersion = jssdkVersion;
        this.frameworkDir = frameworkDir;
    }

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }

    public String getFrameworkDir() {
        return frameworkDir;
    }

    public void setFrameworkDir(String frameworkDir) {
        this.frameworkDir = frameworkDir;
    }
}
