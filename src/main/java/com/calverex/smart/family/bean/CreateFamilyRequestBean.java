/*
 * Carries a home's create or update values through plain getters over fields fixed at
 * construction.
 */
package com.calverex.smart.family.bean;

import java.util.List;

/**
 * What creating or updating a home sends: name, position, address and room names.
 */
public class CreateFamilyRequestBean {

    private final String name;
    private final double lon;
    private final double lat;
    private final String geoName;
    private final List<String> rooms;

    /**
     * Longitude comes before latitude here, so swapping them moves the home. The rooms list is
     * kept as passed, so later changes to that list show in getRooms.
     */
    public CreateFamilyRequestBean(String name, double lon, double lat, String geoName, List<String> rooms) {
        this.name = name;
        this.lon = lon;
        this.lat = lat;
        this.geoName = geoName;
        this.rooms = rooms;
    }

    public String getName() {
        return name;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getGeoName() {
        return geoName;
    }

    public List<String> getRooms() {
        return rooms;
    }
}
