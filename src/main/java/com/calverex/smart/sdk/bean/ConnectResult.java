package com.calverex.smart.sdk.bean;

/**
 * How a device's attempt to join the Wi-Fi network ended, kept by the Wi-Fi input page. No code
 * of the tree reads its fields yet.
 */
public class ConnectResult {
}
