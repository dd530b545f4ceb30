/*
 * Pairs deviceId with skills, held as a single string rather than a list.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class QueryBizSkillsResponseModel {
    public String deviceId;
    public String skills;
}
