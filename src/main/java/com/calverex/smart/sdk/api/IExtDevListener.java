package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DpsInfoBean;

/**
 * Hears one device: its reported DPs (with their report time), its removal, its online state
 * and its info changes.
 */
public interface IExtDevListener {

    void onDpUpdate(String devId, DpsInfoBean bean);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
