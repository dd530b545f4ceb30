/*
 * Plays an album video inside a circular frame and passes clicks on the circle background to the
 * video listener. When AlbumRoundUtils parses the media name as rtsp, the rotation from the name
 * is applied to the video view both when data is set and when the player is set up. That rotation
 * also replaces the one the base class would take from frame info.
 */
package com.calverex.smart.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo

/**
 * 圆图相册视频播放视图
 */
class AlbumRoundVideoView : BaseAlbumVideoView {
    /** 圆形背景，点击时回调视频点击 */
    private var mCircleBg: ImageView? = null

    /**
     * Each constructor inflates the layout before initVideoPlayer, because that method looks up
     * video_circle_bg, which exists only after inflation.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_camera_album_round_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_camera_album_round_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_camera_album_round_video, this)
        initVideoPlayer()
    }

    override fun logTag(): String {
        return "AlbumRoundVideoView_TAG"
    }

    override fun initVideoPlayer() {
        super.initVideoPlayer()
        mCircleBg = findViewById(R.id.video_circle_bg)
        mCircleBg?.setOnClickListener {
            onAlbumVideoViewListener?.onClickVideoView()
        }
    }

    override fun setData(mediaBean: MediaBean?) {
        super.setData(mediaBean)
        applyRoundRotation()
    }

    override fun initMediaPlayer() {
        super.initMediaPlayer()
        applyRoundRotation()
        // Only the path part of the media URI is given to the player, and preparation runs
        // asynchronously.
        mMediaPlayer?.setDataSource(mMediaBean?.mediaUri?.path)
        mMediaPlayer?.asyncPrepare()
    }

    override fun resolveVideoRotation(videoFrameInfo: ThingVideoFrameInfo): Float {
        val bean = AlbumRoundUtils.getAlbumRoundBean(mMediaBean?.name)
        return if (bean.isRtsp) {
            bean.rotation
        } else {
            super.resolveVideoRotation(videoFrameInfo)
        }
    }

    private fun applyRoundRotation() {
        val roundRotation = AlbumRoundUtils.getRoundRotation(mMediaBean?.name)
        mgVideoView?.mRotation = roundRotation
    }
}
