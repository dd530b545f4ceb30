/*
 * Carries a device id and a scene string, both null until assigned.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class GetSmartImageQualityStateParams {
    public String devId;
    public String scene;
}
