/*
 * Feeds the album pager from its own copy of the media list and picks a photo or video page for
 * each item by its isVideo flag. Binding goes through IMediaViewHolder. Each page holds the
 * adapter only through a WeakReference and calls back into it to toggle the immersion mode, which
 * the adapter stores and reports to its listener. Video pages also send progress to that same
 * listener.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import java.lang.ref.WeakReference

/**
 * Pages of the album viewer: a photo page per picture, a video page (view type 2) per video.
 * The immersion mode (bars hidden) is kept here and told to the listener.
 */
open class AlbumContentAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAlbumContentAdapterListener {
        /** Whether the item is the page on screen. */
        fun isSelected(bean: MediaBean): Boolean

        fun onVideoProgressChanged(progress: Int, duration: Int)

        fun onImmersionModeChanged(immersed: Boolean, animate: Boolean)
    }

    /**
     * Filled by setData with clear and addAll, so later changes to the caller's list reach the
     * pager only through another setData call.
     */
    val mediaList: MutableList<MediaBean> = ArrayList()

    /**
     * Starts false, with the bars shown, and changes only through switchImmersionMode.
     */
    var isImmersed = false
        private set

    var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null

    fun setData(list: List<MediaBean>) {
        mediaList.clear()
        mediaList.addAll(list)
        notifyDataSetChanged()
    }

    fun switchImmersionMode() {
        // A tap toggles with animation, so false becomes true and the bars fade out.
        switchImmersionMode(!isImmersed, true)
    }

    fun switchImmersionMode(immersed: Boolean, animate: Boolean) {
        // Set before the listener call, so a listener or page reading isImmersed during the call
        // sees the new value.
        isImmersed = immersed
        onAlbumContentAdapterListener?.onImmersionModeChanged(immersed, animate)
    }

    override fun getItemViewType(position: Int): Int = if (mediaList[position].isVideo) TYPE_VIDEO else TYPE_PHOTO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_VIDEO) {
            // Each page gets only a WeakReference, so a page does not keep the adapter reachable
            // by itself.
            VideoViewHolder(inflater.inflate(R.layout.camera_album_recycle_item_video, parent, false), WeakReference(this))
        } else {
            PhotoViewHolder(inflater.inflate(R.layout.camera_album_recycle_item_photo, parent, false), WeakReference(this))
        }
    }

    /**
     * Both page kinds made above implement IMediaViewHolder, so the cast finds one and the page
     * binds itself to the item at that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? IMediaViewHolder)?.onBindViewHolder(mediaList[position])
    }

    override fun getItemCount(): Int = mediaList.size

    companion object {
        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2
    }
}
