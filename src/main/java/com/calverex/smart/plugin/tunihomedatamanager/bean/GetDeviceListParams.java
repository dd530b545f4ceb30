/*
 * Parameter holder whose boxed homeId may be null when no value is supplied.
 */
package com.calverex.smart.plugin.tunihomedatamanager.bean;

public class GetDeviceListParams {
    /**
     * 家庭id
     */
    public Long homeId;
}
