/*
 * Holds a lone deviceId string, the same single field as DownloadVideoParams.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DownloadVideoParamsV2 {
    public String deviceId;
}
