package com.calverex.smart.infraredsubdev_storage_api;

/**
 * Whether an infrared gateway shows its sub-devices in a home's device list.
 */
public interface IInfraredSubDevDisplayManager {

    /** The stored setting, or null when none was made. */
    Boolean getInfraredDevDisplaySettings(long homeId, String devId);
}
