/*
 * A plain mutable holder with no checks on its values. ThingActiveManagerImpl reads uniqueId as
 * the key of each device's run and error bean, and name for its error bean.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A device found by a core-kit search, with the activation modes it supports. The spelling
 * supprotActivatorTypeList is the one every caller uses.
 */
public class ThingActivatorScanDeviceBean {

    /**
     * The key of this device's activation run, and the id in its error bean.
     */
    private String uniqueId;
    private String pid;
    private String name;
    private String icon;
    private String mac;
    /**
     * Starts as an empty list, so the getter is not null unless the setter is given null. The
     * setter keeps the given list itself.
     */
    private List<ThingDeviceActiveModeEnum> supprotActivatorTypeList = new ArrayList<>();
    private String priorProductId;
    private boolean supportProductReplace;
    private boolean ipcDevice;
    private boolean support5G;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<ThingDeviceActiveModeEnum> getSupprotActivatorTypeList() {
        return supprotActivatorTypeList;
    }

    public void setSupprotActivatorTypeList(List<ThingDeviceActiveModeEnum> supprotActivatorTypeList) {
        this.supprotActivatorTypeList = supprotActivatorTypeList;
    }

    public String getPriorProductId() {
        return priorProductId;
    }

    public void setPriorProductId(String priorProductId) {
        this.priorProductId = priorProductId;
    }

    /**
     * The getter takes the get prefix, not is, unlike the other flags.
     */
    public boolean getSupportProductReplace() {
        return supportProductReplace;
    }

    public void setSupportProductReplace(boolean supportProductReplace) {
        this.supportProductReplace = supportProductReplace;
    }

    public boolean isIpcDevice() {
        return ipcDevice;
    }

    public void setIpcDevice(boolean ipcDevice) {
        this.ipcDevice = ipcDevice;
    }

    /**
     * Whether the device can join a 5 GHz Wi-Fi network.
     */
    public boolean isSupport5G() {
        return support5G;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }

    @Override
    public String toString() {
        // Leaves out icon, priorProductId and the boolean flags.
        return "ThingActivatorScanDeviceBean{uniqueId=" + uniqueId + ", pid=" + pid + ", name=" + name
                + ", mac=" + mac + ", supprotActivatorTypeList=" + supprotActivatorTypeList + "}";
    }
}
