/*
 * Holds kbps as a String rather than a numeric type.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class VideoBitRateModel {
    public String kbps;
}
