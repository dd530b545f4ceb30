package com.calverex.smart.device.list.api.bean;

/**
 * A room tab of the device list; id -1 is "all devices", -2 the devices that have a room or are
 * shared.
 */
public interface IRoomUIBean {

    long getId();

    String getName();
}
