package com.calverex.smart.sdk.api;

/**
 * The SDK's handle on one Device of a home.
 */
public interface IThingDevice {
}
