package com.calverex.smart.android.ble.api;

/** Hears the end of a big-data channel transfer: the result as JSON, or a failure. */
public interface DataChannelListener {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
