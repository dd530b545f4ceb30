package com.calverex.smart.thingsmart_videocutter

/**
 * Settings of the video trimmer.
 */
object Config {
    /** The longest range that can be cut, in ms; a caller's maxClipDuration replaces it. */
    @JvmField
    var maxClipSectionMSec: Long = 60_000L

    /** Thumbnails that fill the selection window. */
    const val THUMBS_PER_WINDOW = 10
}
