/*
 * Carries the parameters of a check-in reminder. Every field is a reference type, so each one is
 * null when the caller leaves it out.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

public class CheckInReminderParamsBean {

    /**
     * 首次打卡事件起始日期, 时间戳
     */
    public Long startDate;

    /**
     * 提醒的结束日期距离打卡日期的周期
     */
    public Integer endDays;

    /**
     * 打卡事件的标题
     */
    public String title;

    /**
     * 打卡事件的详情
     */
    public String notes;

    /**
     * 在当前打卡时间之前多少分钟时进行提醒
     */
    public Integer alarmMinutes;
}
