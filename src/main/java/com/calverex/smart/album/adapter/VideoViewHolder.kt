/*
 * Binds one album video to its BaseAlbumVideoView and links it to the adapter. Taps and play-state
 * changes set the adapter's immersion mode and the view's control bar together. Progress is passed
 * on only for the page on screen. The pager's scroll, restart and seek-bar calls go to the bound
 * view, and they do nothing before the first bind, while videoView is still null.
 */
package com.calverex.smart.album.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.view.BaseAlbumVideoView
import java.lang.ref.WeakReference

/**
 * Video page of the plain album: a tap on the video switches the immersion mode; the progress of
 * the shown page goes to the adapter's listener.
 */
open class VideoViewHolder(itemView: View, open var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) :
    RecyclerView.ViewHolder(itemView), IMediaViewHolder {

    private var videoView: BaseAlbumVideoView? = null

    override fun onBindViewHolder(bean: MediaBean) {
        val view = itemView.findViewById<BaseAlbumVideoView>(R.id.view_album_video)!!
        videoView = view
        view.setData(bean)
        view.setOnAlbumVideoViewListener(object : BaseAlbumVideoView.OnAlbumVideoViewListener {
            override fun onClickVideoView() {
                // The adapter toggles first, then the view shows the state the adapter now holds,
                // so the bar matches the rest of the screen.
                mAlbumContentAdapter?.get()?.let {
                    it.switchImmersionMode()
                    view.onImmersionModeChanged(it.isImmersed, true)
                }
            }

            override fun onPlayStateChanged(play: Boolean) {
                // Playing hides the bars, and pausing or stopping shows them, without animation;
                // for example, play=true sets immersion to true.
                mAlbumContentAdapter?.get()?.switchImmersionMode(play, false)
                view.onImmersionModeChanged(play, false)
            }

            override fun onStartVideoWhenStopTrackingTouch() {
            }

            override fun onProgressChanged(progress: Int, duration: Int) {
                val adapter = mAlbumContentAdapter?.get() ?: return
                // Other bound pages also report progress, but only the selected one reaches the
                // listener; a null listener counts as not selected.
                if (adapter.onAlbumContentAdapterListener?.isSelected(bean) == true) {
                    adapter.onAlbumContentAdapterListener?.onVideoProgressChanged(progress, duration)
                }
            }
        })
    }

    override fun onViewPagerScrolled() {
        // stopVideo releases the player, so this page shows its cover again and starts over at the
        // next play.
        videoView?.stopVideo()
    }

    override fun onActivityRestart() {
        videoView?.onActivityRestart()
    }

    override fun onProgressChanged(value: Int) {
        videoView?.onProgressChanged(value)
    }

    override fun onStartTrackingTouch() {
        videoView?.onStartTrackingTouch()
    }

    override fun onStopTrackingTouch() {
        videoView?.onStopTrackingTouch()
    }
}
