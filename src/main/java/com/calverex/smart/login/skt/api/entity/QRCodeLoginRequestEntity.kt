package com.calverex.smart.login.skt.api.entity

/**
 * Logs in with a token whose QR code another signed-in device has approved.
 */
open class QRCodeLoginRequestEntity(
    var countryCode: String?,
    var token: String?,
)
