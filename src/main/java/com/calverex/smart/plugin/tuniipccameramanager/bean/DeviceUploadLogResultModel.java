/*
 * Mixes a primitive result, false by default, with deviceId and an untyped extInfo map.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

import java.util.Map;

public class DeviceUploadLogResultModel {
    public String deviceId;
    public boolean result;
    public Map<String, Object> extInfo;
}
