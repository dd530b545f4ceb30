package com.calverex.utilscore.config;

/**
 * The app's region: the one its package is built for (manifest meta-data "region").
 */
public enum ThingRegionEnum {
    CHINA("china"),
    INTERNATION("internation");

    private final String value;

    ThingRegionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
