/*
 * Pairs devId with a boxed mode, which is null when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraTalkModeParams {
    public String devId;
    public Integer mode;
}
