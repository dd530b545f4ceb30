package com.calverex.smart.multimedia.qrcode.api;

/**
 * Which codes a capture screen looks for: QR-like codes, linear bar codes, or every format.
 */
public enum ScanType {
    QRCode,
    BarCode,
    ALL
}
