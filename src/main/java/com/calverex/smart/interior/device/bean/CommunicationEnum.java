package com.calverex.smart.interior.device.bean;

/**
 * The channels the SDK reaches a device over.
 */
public enum CommunicationEnum {
    LAN, MQTT, HTTP, BLE, SIGMESH, BLEMESH, BEACON
}
