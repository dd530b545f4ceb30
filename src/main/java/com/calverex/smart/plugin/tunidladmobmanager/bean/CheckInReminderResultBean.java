/*
 * Result of a check-in reminder request. Both flags stay false until they are set.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

public class CheckInReminderResultBean {



    public CheckInReminderResultBean() {
    }



    /**
     * 是否已弹出过重复创建推送日历的弹窗
     */
    public boolean hasCreated;

    /**
     * 是否添加事件并允许了日历权限
     */
    public boolean granted;
}
