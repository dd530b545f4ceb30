/*
 * Holds the parameters of one core-kit search as chained setters: the home id and the
 * ThingActivatorScanType kinds. The list starts empty and mutable. setScanTypeList replaces it by
 * reference, and getScanTypeList hands out that same list, so a change made through either side is
 * seen by both.
 */
package com.calverex.smart.activator.core.kit.builder;

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;

import java.util.ArrayList;
import java.util.List;

/**
 * What one core-kit search listens for, and for which home (spaceId).
 */
public class ThingActivatorScanBuilder {

    private long spaceId;
    private List<ThingActivatorScanType> scanTypeList = new ArrayList<>();

    public long getSpaceId() {
        return spaceId;
    }

    public ThingActivatorScanBuilder setSpaceId(long spaceId) {
        this.spaceId = spaceId;
        return this;
    }

    public List<ThingActivatorScanType> getScanTypeList() {
        return scanTypeList;
    }

    public ThingActivatorScanBuilder setScanTypeList(List<ThingActivatorScanType> scanTypeList) {
        this.scanTypeList = scanTypeList;
        return this;
    }

    @Override
    public String toString() {
        return "ThingActivatorScanBuilder{spaceId=" + spaceId + ", scanTypeList=" + scanTypeList + "}";
    }
}
