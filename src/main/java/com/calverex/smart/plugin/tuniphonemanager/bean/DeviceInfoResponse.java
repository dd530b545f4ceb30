package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * Plain field holder; any field that is not set stays null.
 */
public class DeviceInfoResponse {
    /**
     * 设备唯一标识码
     */
    public String uuid;
    /**
     * 当前手机的品牌
     */
    public String brand;
    /**
     * 手机型号
     */
    public String model;
    /**
     * 当前手机 CPU 架构
     */
    public String abi;
    /**
     * 当前手机操作系统平台
     */
    public String platform;
    /**
     * 操作系统版本
     */
    public String system;
}
