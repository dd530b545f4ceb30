package com.calverex.smart.album.bean

import android.net.Uri

/**
 * A photo or video of the local album: its file name, where it is read from, and for a video its
 * length in ms.
 */
class MediaBean(
    val name: String?,
    val mediaUri: Uri?,
    val path: String?,
    val isVideo: Boolean,
    val duration: Long,
    val dateModified: Long
)
