package com.calverex.smart.android.ble.api;

import java.util.Map;

/** Hears a big-data channel transfer with its progress (percent). */
public interface DataCustomChannelListener {
    void onDataFinish(Map<String, Object> map);

    void onProgress(int progress);

    void onFail(int code, String msg);
}
