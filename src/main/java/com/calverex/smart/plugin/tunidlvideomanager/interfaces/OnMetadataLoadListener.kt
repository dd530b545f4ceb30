/*
 * Told by GZLVideoPlayer of size and duration once prepared, of buffering start, of failures with
 * codes, and of buffered percent changes.
 */
package com.calverex.smart.plugin.tunidlvideomanager.interfaces

interface OnMetadataLoadListener {
    fun onMetadataLoaded(width: Int, height: Int, duration: Int)
    fun onMetadataLoadWaiting()
    fun onMetadataLoadFailed(errCode: Int, errMsg: String)
    fun onMetadataLoadProgressChanged(buffered: Int)
}
