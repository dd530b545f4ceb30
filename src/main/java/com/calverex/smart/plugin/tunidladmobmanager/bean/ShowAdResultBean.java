/*
 * Result of showing an ad. rewarded stays false unless it is set.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

public class ShowAdResultBean {

    public ShowAdResultBean() {
    }

    /**
     * 悬浮窗广告 广告是否完成播放
     */
    public boolean rewarded;

}
