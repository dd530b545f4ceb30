/*
 * Carries deviceId, cmdId and message, the same fields as StartBizActionResponseModel.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CancelBizActionResponseModel {
    public String deviceId;
    public Integer cmdId;
    public String message;
}
