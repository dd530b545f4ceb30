/*
 * Public-field result carrying an associated device's display name and its ID or MAC.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CompanionDeviceAssociationResult {
    public String displayName;
    public String devIdOrMac;
}
