package com.calverex.smart.login.skt.api.entity

/**
 * Open so it can be subclassed. The QR content is nullable and may be reassigned after
 * construction.
 */
open class QRCodeCancelAuthRequestEntity(
    /**
     * This [String] type field indicates Qr code contents.
     */
    var qrCode: String?,
)
