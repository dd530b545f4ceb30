/*
 * Gets positions while playing and after user drags, and each seek completed after seekTo.
 */
package com.calverex.smart.plugin.tunidlvideomanager.interfaces

interface OnVideoProgressListener {
    fun onVideoProgressChanged(currentTime: Int, duration: Int)
    fun onSeekComplete(position: Int)
}
