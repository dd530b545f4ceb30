package com.calverex.smart.health.bean;

/**
 * Where the list of health categories comes from: the cloud's list for the user's country, or
 * the app's own defaults.
 */
public enum HealthDataCenterTypeEnum {
    HEALTH_DATA_CENTER_TYPE_FROM_CLOUD,
    HEALTH_DATA_CENTER_TYPE_LOCAL
}
