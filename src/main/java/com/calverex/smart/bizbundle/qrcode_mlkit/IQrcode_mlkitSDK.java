package com.calverex.smart.bizbundle.qrcode_mlkit;

/**
 * The interface that Qrcode_mlkitSDK is registered under.
 */
public interface IQrcode_mlkitSDK {
}
