package com.calverex.smart.login.skt.api.exception

/**
 * The login SDK part that a call needs is not in the app.
 */
class ThingLoginSdkNotImplementException : RuntimeException("login sdk not implemented")
