package com.calverex.smart.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.album.R

/**
 * Video page of the plain album: plays the file of the page's item.
 */
class AlbumVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseAlbumVideoView(context, attrs) {

    init {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    override fun logTag(): String = "AlbumVideoView"

    override fun initMediaPlayer() {
        super.initMediaPlayer()
        mMediaPlayer?.setDataSource(mMediaBean?.path)
        mMediaPlayer?.asyncPrepare()
    }
}
