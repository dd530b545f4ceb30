/*
 * Holds the latest permission flags PermissionPopView requested, shared process-wide through one
 * object.
 */
package com.calverex.smart.device.list.block

internal object HomeRefreshPermissionRequestStateHolder {
    private var state = PermissionRequestState()

    fun update(newState: PermissionRequestState) {
        state = newState
    }

    fun get(): PermissionRequestState = state
}
