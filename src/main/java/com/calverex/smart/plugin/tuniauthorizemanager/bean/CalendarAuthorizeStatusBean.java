/*
 * Carries a single nullable Integer status for calendar authorization results.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.bean;

public class CalendarAuthorizeStatusBean {

    public Integer status;

}
