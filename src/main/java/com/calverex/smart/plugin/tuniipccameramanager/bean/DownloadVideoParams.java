/*
 * Carries only deviceId, matching DownloadVideoParamsV2 field for field.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DownloadVideoParams {
    public String deviceId;
}
