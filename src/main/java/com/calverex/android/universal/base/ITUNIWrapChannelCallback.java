package com.calverex.android.universal.base;

/**
 * A reply channel that takes the result envelope itself instead of its JSON text.
 */
public interface ITUNIWrapChannelCallback<T> extends ITUNIChannelCallback<T> {

    void callback(ThingPluginResult result);
}
