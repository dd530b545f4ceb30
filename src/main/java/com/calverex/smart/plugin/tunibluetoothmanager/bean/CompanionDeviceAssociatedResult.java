/*
 * Result holder with one public flag reporting whether the companion device is associated.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CompanionDeviceAssociatedResult {
    /**
     * 是否已配对
     */
    public boolean isAssociated;
}
