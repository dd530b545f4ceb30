package com.calverex.smart.sdk.api;

/**
 * The SDK's handle on one Device of a home.
 */
public interface IThingDevice {

    /** The listener hears this device from now on (one listener per handle). */
    void registerDevListener(IExtDevListener listener);

    void unRegisterDevListener();
}
