/*
 * Carries deviceId, a boxed cmdId and message; CancelBizActionParams takes the same deviceId and
 * cmdId pair.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class StartBizActionResponseModel {
    public String deviceId;
    public Integer cmdId;
    public String message;
}
