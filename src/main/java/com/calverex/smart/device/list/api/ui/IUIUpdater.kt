/*
 * A single hook that updates the device list's UI, flagged by fromRequest.
 */
package com.calverex.smart.device.list.api.ui

interface IUIUpdater {

    fun updateUI(fromRequest: Boolean)
}
