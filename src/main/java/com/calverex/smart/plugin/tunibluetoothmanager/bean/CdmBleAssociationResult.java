/*
 * Public-field result carrying the display name and address of an associated device.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CdmBleAssociationResult {
    public String displayName;
    public String mac;
}
