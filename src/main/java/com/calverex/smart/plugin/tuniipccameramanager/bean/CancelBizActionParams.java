/*
 * Names a deviceId and a boxed cmdId, both null until set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CancelBizActionParams {
    public String deviceId;
    public Integer cmdId;
}
