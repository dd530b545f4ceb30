/*
 * Plain mutable holder for one menu entry: a key, a title and an icon, each a string with its own
 * getter and setter, and no checks or defaults.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bean;

/**
 * One item of a mini-app's board (its "more" menu).
 */
public class GZLBoardItem {

    private String key;
    private String title;
    private String icon;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
