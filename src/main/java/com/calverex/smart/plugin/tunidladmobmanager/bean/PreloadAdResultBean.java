/*
 * Result of an ad preload. showBanner stays false unless it is set.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

public class PreloadAdResultBean {

    /**
     * 加载开屏广告后是否显示广告
     */
    public boolean showBanner;

}
