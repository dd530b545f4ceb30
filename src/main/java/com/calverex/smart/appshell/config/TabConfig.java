package com.calverex.smart.appshell.config;

/**
 * One tab of a shell config: the class of its tab getter, its page url and tint flags.
 */
public class TabConfig {
    public String name;
    public String tabGetter;
    public String url;
    public Boolean isNormalTint;
    public Boolean isSelectTint;
    /** position among the tabs that have a page; set by AppShellConfig */
    public int index;
}
