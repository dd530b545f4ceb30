/*
 * Stands in for the native media player's running report: its type (6 receive state, 7 snapshot
 * result) and error (0 none).
 */
package com.calverex.smart.mediaplayer.bean;

public class ThingRunningInfo {
    public final int ulRunInfoType;
    public final int ulError;

    public ThingRunningInfo(int ulRunInfoType, int ulError) {
        this.ulRunInfoType = ulRunInfoType;
        this.ulError = ulError;
    }

    @Override
    public String toString() {
        return "ThingRunningInfo{type=" + ulRunInfoType + ", error=" + ulError + "}";
    }
}
