/*
 * Association request parameters; defaults are BLE type, empty name prefix, single-device match
 * and a 30000 ms timeout.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CdmBleAssociationRequestParams {
    /** 设备类型 */
    public String deviceType = "BLE";
    /** 设备名称过滤前缀 */
    public String namePrefix = "";
    /** 是否只匹配一个设备 */
    public boolean singleDevice = true;
    /** 匹配超时时间（毫秒） */
    public Integer timeoutMs = 30000;
    /** 指定设备mac */
    public String mac;
}
