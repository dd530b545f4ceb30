/*
 * Response holder for a list of device id strings, null until assigned.
 */
package com.calverex.smart.plugin.tunihomedatamanager.bean;

import java.util.List;

public class GetDeviceListResponse {

    /**
     * 设备id数组
     */
    public List<String> deviceIds;
}
