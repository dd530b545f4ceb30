/*
 * Carries three strings: a device id, an event time held as text, and a default description.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class ProtectSummaryDidReadParams {
    public String devId;
    public String eventTime;
    public String defaultDesc;
}
