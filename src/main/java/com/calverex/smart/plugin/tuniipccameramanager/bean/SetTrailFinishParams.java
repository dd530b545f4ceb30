/*
 * Carries one device id string, which is null until assigned.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SetTrailFinishParams {
    public String devId;
}
