package com.calverex.smart.plugin.tunidlvideomanager.interfaces

interface OnVideoWindowModeChangedListener {
    /** The player's window mode: 10 normal, 11 full screen, 12 tiny window. */
    fun onVideoWindowModeChange(mode: Int)
}
