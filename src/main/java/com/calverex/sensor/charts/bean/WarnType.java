package com.calverex.sensor.charts.bean;

/**
 * Where the warning thresholds lie against the shown range.
 */
public enum WarnType {
    WarnHighLowNoIn,
    WarnHighLowIn,
    WarnLowIn,
    WarnHighIn,
    WarnAllHigh,
    WarnAllLow
}
