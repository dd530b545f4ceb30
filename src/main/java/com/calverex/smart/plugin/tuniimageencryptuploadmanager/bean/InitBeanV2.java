/*
 * Initialization parameters holding only a device id string, null until assigned.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class InitBeanV2 {
    public String deviceId;
}
