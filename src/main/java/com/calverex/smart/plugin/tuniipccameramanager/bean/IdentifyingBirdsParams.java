/*
 * Holds the identifier and deviceId strings and nothing more.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IdentifyingBirdsParams {
    public String identifier;
    public String deviceId;
}
