package com.calverex.smart.google.home.api

/**
 * The outcome of a Google Home permission request.
 */
enum class GHAPermissionsResultStatus {
    SUCCESS, CANCELLED, ERROR
}
