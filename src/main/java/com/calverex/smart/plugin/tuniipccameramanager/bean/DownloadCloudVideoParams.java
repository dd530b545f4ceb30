/*
 * Carries just a deviceId string, with no other state.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DownloadCloudVideoParams {
    public String deviceId;
}
