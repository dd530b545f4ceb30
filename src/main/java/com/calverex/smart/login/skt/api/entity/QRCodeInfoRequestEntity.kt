package com.calverex.smart.login.skt.api.entity

open class QRCodeInfoRequestEntity(
    /**
     * The QR code contents.
     */
    var qrCode: String?,
)
