/*
 * Carries a single business code string, which is null until assigned.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

public class ConstantsBean {

    public String bizCode;

}
