/*
 * Carries one device id string under the field name devId.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IsSupportLowPowerOptParams {
    public String devId;
}
