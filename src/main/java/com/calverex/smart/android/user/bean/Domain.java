/*
 * Plain holder of an account's region code and its base address for thing images. Both fields
 * start null and change only through the setters.
 */
package com.calverex.smart.android.user.bean;

/**
 * The cloud region of an account and its service addresses.
 */
public class Domain {

    private String regionCode;
    private String thingImagesUrl;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getThingImagesUrl() {
        return thingImagesUrl;
    }

    public void setThingImagesUrl(String thingImagesUrl) {
        this.thingImagesUrl = thingImagesUrl;
    }
}
