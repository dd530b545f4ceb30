package com.calverex.android.universal.base;

/**
 * Reply channel of a plugin call: invoke() hands the JSON reply back to the caller. T names what
 * the JSON holds.
 */
public interface ITUNIChannelCallback<T> {

    void invoke(String data);
}
