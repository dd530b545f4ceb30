/*
 * Holds one home for the family pages as plain get/set pairs with no checks, so every field may be
 * 0 or null until set. It is Serializable, so it can go into a Bundle or Intent extra.
 * FamilyUseCase fills all six fields from a cloud reply; DataConvertUtil fills only id, name and
 * mode.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A home as the family pages show it.
 */
public class FamilyBean implements Serializable {

    private long homeId;
    private String familyName;
    private int homeMode;
    /**
     * Longitude and latitude as the cloud returns them; both stay 0 on a bean built by
     * DataConvertUtil.
     */
    private double lon;
    private double lat;
    /**
     * Filled from the cloud's "geoName" key by FamilyUseCase.
     */
    private String address;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getHomeMode() {
        return homeMode;
    }

    public void setHomeMode(int homeMode) {
        this.homeMode = homeMode;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
