package com.calverex.smart.login.skt.api.entity

open class QRCodeAuthRequestEntity(
    /**
     * The QR code contents.
     */
    var qrCode: String?,
)
