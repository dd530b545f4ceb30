/*
 * Result holder with one public flag saying whether the device is associated.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CdmBleAssociatedResult {
    /**
     * 是否已配对
     */
    public boolean isAssociated;
}
