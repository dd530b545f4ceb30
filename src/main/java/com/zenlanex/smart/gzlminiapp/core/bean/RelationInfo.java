/*
 * Plain mutable holder linking two mini-apps: the parent that opened the child, each named by its
 * mini-app id and an extra id. All four strings start as null and are stored as given, with no
 * check that parent and child differ.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * Parent and child of a mini-app opened from another one.
 */
public class RelationInfo {

    private String parentMiniAppId;
    private String parentExtraId;
    private String childMiniAppId;
    private String childExtraId;

    public String getParentMiniAppId() {
        return parentMiniAppId;
    }

    public void setParentMiniAppId(String parentMiniAppId) {
        this.parentMiniAppId = parentMiniAppId;
    }

    public String getParentExtraId() {
        return parentExtraId;
    }

    public void setParentExtraId(String parentExtraId) {
        this.parentExtraId = parentExtraId;
    }

    public String getChildMiniAppId() {
        return childMiniAppId;
    }

    public void setChildMiniAppId(String childMiniAppId) {
        this.childMiniAppId = childMiniAppId;
    }

    public String getChildExtraId() {
        return childExtraId;
    }

    public void setChildExtraId(String childExtraId) {
        this.childExtraId = childExtraId;
    }
}
