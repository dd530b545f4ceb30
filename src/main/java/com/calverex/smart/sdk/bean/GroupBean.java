/*
 * A mutable bean with a device group's id and name and the facts a device list needs to show and
 * order the group: sharing, icon, two display orders, device count, member ids and dp names. Every
 * field has a plain getter and setter with no checks. A new object keeps the Java defaults: 0 for
 * id, orders and count, false for share, and null for the strings, devIds and dpName.
 */
package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * A group of devices in a home, as the cloud describes it.
 */
public class GroupBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Device-list facts.
    private boolean share;
    private String iconUrl;
    private int homeDisplayOrder;
    private int displayOrder;
    /**
     * Set independently of devIds, so the two can disagree. For example, deviceNum can be 3 while
     * devIds holds two ids.
     */
    private int deviceNum;
    private List<String> devIds;
    private Map<String, String> dpName;

    /** Whether another home shares the group with this one. */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** The number of devices in the group, as the cloud counts them. */
    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made through it changes this bean.
     * The result may be null.
     */
    public List<String> getDevIds() {
        return devIds;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up here.
     */
    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }
}
