/*
 * Callback for a network connection attempt: only failure must be implemented, start and success
 * default to doing nothing.
 */
package com.calverex.smart.android.common.cdmwifi.callback;

import android.net.Network;

import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError;

public interface ICdmWifiConnectCallback {

    /**
     * 已经开始连接
     */
    default void onConnecting(String oriSsid) {
    }

    @Deprecated
    default void onConnectSuccess(String oriSsid, String oriBssid) {

    }

    /**
     * 已经连接
     */
    default void onConnectSuccess(Network targetNetwork, String oriSsid,
                                  String oriBssid) {
        // Forwards to the deprecated two-argument variant, so implementers that override only that
        // one still receive success.
        onConnectSuccess(oriSsid, oriBssid);
    }

    /**
     * 连接失败
     */
    void onConnectFailed(CdmWifiError error, String oriSsid);
}
