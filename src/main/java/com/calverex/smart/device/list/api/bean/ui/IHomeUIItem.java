package com.calverex.smart.device.list.api.bean.ui;

/**
 * An item of the home page's device list.
 */
public interface IHomeUIItem {

    String getId();
}
