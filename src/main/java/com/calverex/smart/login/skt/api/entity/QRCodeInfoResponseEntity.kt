package com.calverex.smart.login.skt.api.entity

/**
 * What a scanned login QR code stands for.
 */
open class QRCodeInfoResponseEntity(
    var qrCode: String? = null,
)
