package com.calverex.smart.android.common.cdmwifi.model;

/**
 * Why a Wi-Fi connection through the companion device manager failed, as ICdmWifiConnectCallback
 * reports it; no file of the tree reads a member of it.
 */
public class CdmWifiError {
}
