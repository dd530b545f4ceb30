/*
 * Told by DefaultGZLVideoPlayerController each time a tap shows (true) or hides (false) its
 * control bar.
 */
package com.calverex.smart.plugin.tunidlvideomanager.interfaces

interface OnControlsToggleListener {
    fun onControlsToggle(isShow: Boolean)
}
