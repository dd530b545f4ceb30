package com.calverex.smart.bizbundle.device_activator;

/**
 * The interface that Device_activatorSDK is registered under.
 */
public interface IDevice_activatorSDK {
}
