/*
 * Carries just a deviceId string in a public field.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class RemoveSnapshotParams {
    public String deviceId;
}
