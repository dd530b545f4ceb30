/*
 * Serializable bean describing one device: its ids, name, icon, room, type, the list of
 * DeviceTrait entries it exposes and a connection flag. equals and hashCode use every field except
 * isConnected, so a device whose only change is going online or offline stays equal and keeps the
 * same hash, for example as a map key. The trait list is stored by reference through its setter,
 * and comparing it compares each DeviceTrait with DeviceTrait.equals.
 */
package com.calverex.smart.google.home.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GHAHomeDevice implements Serializable {
    private String devId;
    private String name;
    private String icon;
    private String gId;
    private String roomId;
    private String deviceType;
    /**
     * Neither constructor sets this, so it is null until setDeviceTraits is called; toString then
     * prints null and two such devices still compare equal on this field.
     */
    private List<DeviceTrait> deviceTraits;
    private boolean isConnected;

    public GHAHomeDevice() {
    }

    /**
     * isConnected arrives as a Boolean and is unboxed, so passing null throws NullPointerException
     * here.
     */
    public GHAHomeDevice(String devId, String name, String icon, String gId, String roomId, String deviceType, Boolean isConnected) {
        this.devId = devId;
        this.name = name;
        this.icon = icon;
        this.gId = gId;
        this.roomId = roomId;
        this.deviceType = deviceType;
        this.isConnected = isConnected.booleanValue();
    }

    public String getDevId() {
        return this.devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getgId() {
        return this.gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * Changing the flag never affects equals or hashCode, so it is safe to flip while the object
     * sits in a hash-based collection.
     */
    public void setConnected(boolean connected) {
        this.isConnected = connected;
    }

    public List<DeviceTrait> getDeviceTraits() {
        return this.deviceTraits;
    }

    public void setDeviceTraits(List<DeviceTrait> deviceTraits) {
        this.deviceTraits = deviceTraits;
    }

    @Override // java.lang.Object
    public String toString() {
        // Includes the trait list through List.toString, which prints each DeviceTrait with its
        // own toString, so the output grows with the number of traits.
        return "GHAHomeDevice{devId='" + this.devId + "', name='" + this.name + "', icon='" + this.icon + "', gId='" + this.gId + "', roomId='" + this.roomId + "', deviceType='" + this.deviceType + "', deviceTraits=" + this.deviceTraits + ", isConnected=" + this.isConnected + '}';
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GHAHomeDevice that = (GHAHomeDevice) o;
        // List equality is order-sensitive, so two devices holding the same traits in a different
        // order are not equal.
        return Objects.equals(this.devId, that.devId) && Objects.equals(this.name, that.name) && Objects.equals(this.icon, that.icon) && Objects.equals(this.gId, that.gId) && Objects.equals(this.roomId, that.roomId) && Objects.equals(this.deviceType, that.deviceType) && Objects.equals(this.deviceTraits, that.deviceTraits);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the same seven fields equals compares, leaving out isConnected for the same
        // reason.
        return Objects.hash(this.devId, this.name, this.icon, this.gId, this.roomId, this.deviceType, this.deviceTraits);
    }
}
