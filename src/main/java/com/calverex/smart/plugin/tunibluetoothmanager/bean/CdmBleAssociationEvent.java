/*
 * Public-field event carrying an association outcome, its device details, or error details.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CdmBleAssociationEvent {
    public boolean success;
    public String mac;
    public String displayName;
    public Integer errorCode;
    public String errorMessage;
}
