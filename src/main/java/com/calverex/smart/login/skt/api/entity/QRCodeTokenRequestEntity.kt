package com.calverex.smart.login.skt.api.entity

/**
 * Asks for a QR-code login token in the given country code.
 */
open class QRCodeTokenRequestEntity(
    var countryCode: String?,
)
