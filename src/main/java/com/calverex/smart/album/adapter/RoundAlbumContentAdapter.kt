/*
 * Shows round-camera album media in a pager, creating a video or a photo holder from the view type
 * and binding each one to the MediaBean at that position in mediaList. Both holders keep a
 * WeakReference back to the adapter and call its switchImmersionMode when the user taps them, so
 * immersion state stays in the adapter rather than in any one page. The photo holder loads the
 * image through Fresco into a zoomable view, while the video holder forwards seek-bar and
 * lifecycle calls to AlbumRoundVideoView. Both read an AlbumRoundBean from the media name to
 * decide whether to show the ear tip and which side it names.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.album.view.AlbumRoundVideoView
import com.calverex.smart.album.view.BaseAlbumVideoView
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView
import java.lang.ref.WeakReference

class RoundAlbumContentAdapter(private val mContext: Context) : AlbumContentAdapter(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // 2 is the video item type
        if (viewType == 2) {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_round_video, parent, false)
            // Holders hold the adapter only weakly, so get() can return null once the adapter is
            // collected, and every callback below then does nothing.
            holder = RoundVideoViewHolder(view, WeakReference(this))
        } else {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_round_photo, parent, false)
            holder = RoundPhotoViewHolder(view, WeakReference(this))
        }
        return holder
    }

    /**
     * The photo holder is checked first, so any other holder is bound only if it implements
     * IMediaViewHolder. The cast throws ClassCastException if the item at that position is not a
     * MediaBean.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoundPhotoViewHolder) {
            holder.onBindViewHolder(mediaList[position] as MediaBean)
        } else if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mediaList[position] as MediaBean)
        }
    }

    class RoundVideoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) :
        VideoViewHolder(itemView, mAlbumContentAdapter) {
        /**
         * Stays null until the first onBindViewHolder, so the seek and lifecycle forwards below
         * are silent no-ops on a holder that has never been bound.
         */
        private var videoRoundView: AlbumRoundVideoView? = null
        override fun onProgressChanged(value: Int) {
            videoRoundView?.onProgressChanged(value)
        }

        override fun onStartTrackingTouch() {
            videoRoundView?.onStartTrackingTouch()
        }

        override fun onStopTrackingTouch() {
            videoRoundView?.onStopTrackingTouch()
        }

        override fun onBindViewHolder(bean: MediaBean) {
            /**
             *
             * 普通视频播放
             *
             */
            videoRoundView = itemView.findViewById(R.id.view_album_round_video)
            videoRoundView?.setData(bean)
            // A plain click and onClickVideoView do the same thing: they flip the adapter's
            // immersion flag, then push the new value into the video view with true as the second
            // argument.
            videoRoundView?.setOnClickListener {
                mAlbumContentAdapter?.get()?.let {
                    it.switchImmersionMode()
                    videoRoundView?.onImmersionModeChanged(it.isImmersed, true)
                }
            }
            videoRoundView?.setOnAlbumVideoViewListener(object : BaseAlbumVideoView.OnAlbumVideoViewListener {
                override fun onClickVideoView() {
                    mAlbumContentAdapter?.get()?.let {
                        it.switchImmersionMode()
                        videoRoundView?.onImmersionModeChanged(it.isImmersed, true)
                    }
                }

                // The play flag is ignored, so both starting and pausing force immersion on,
                // passing false as the second argument to both the adapter and the view.
                override fun onPlayStateChanged(play: Boolean) {
                    mAlbumContentAdapter?.get()?.switchImmersionMode(true, false)
                    videoRoundView?.onImmersionModeChanged(true, false)
                }

                override fun onStartVideoWhenStopTrackingTouch() {
                    // After a seek ends and playback resumes, immersion is switched on again after
                    // 2000 ms, posted on the video view's handler.
                    videoRoundView?.postDelayed({
                        mAlbumContentAdapter?.get()?.switchImmersionMode(true,true)
                    },2000)

                }

                override fun onProgressChanged(progress: Int, duration: Int) {
                    //更新视频播放进度
                    mAlbumContentAdapter?.get()?.let {
                        // Only the page the listener reports as selected passes progress on, so
                        // neighbouring pages kept alive by the pager don't overwrite it. The ==
                        // true check treats a missing listener as not selected.
                        if (it.onAlbumContentAdapterListener?.isSelected(bean) == true) {
                            mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(
                                progress,
                                duration
                            )
                        }
                    }
                }
            })
            // The !! calls throw NullPointerException if the round video layout lacks these ids,
            // so both round layouts must contain the ear views.
            val ear_bg = itemView.findViewById<LinearLayout>(R.id.rtsp_ear_bg)!!
            val ear_left = itemView.findViewById<ImageView>(R.id.rtsp_ear_icon)!!
            val ear_left_text = itemView.findViewById<TextView>(R.id.rtsp_ear_text)!!
            // The tip is driven by the media name. If isHideTip is set, the whole row is hidden.
            // isMirror picks the left icon and text, and anything else picks the right.
            val item: AlbumRoundBean = AlbumRoundUtils.getAlbumRoundBean(bean.name)
            if (item.isHideTip) {
                ear_bg.visibility = View.GONE
            } else {
                ear_bg.visibility = View.VISIBLE
            }
            if (item.isMirror) {
                ear_left.setImageResource(R.drawable.local_rtsp_left_detail)
                ear_left_text.text = itemView.context.getString(R.string.ipc_photo_left_ear)
            } else {
                ear_left.setImageResource(R.drawable.local_rtsp_right_detail)
                ear_left_text.text = itemView.context.getString(R.string.ipc_photo_right_ear)
            }
        }

        /**
         * Called when the pager scrolls, so a page leaving the screen stops its video instead of
         * playing on.
         */
        override fun onViewPagerScrolled() {
            /**
             *
             * 停止播放视频
             *
             */
            videoRoundView?.stopVideo()
        }

        override fun onActivityRestart() {
            videoRoundView?.onActivityRestart()
        }
    }

    class RoundPhotoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) :
        PhotoViewHolder(itemView, mAlbumContentAdapter) {


        override fun onBindViewHolder(bean: MediaBean) {
            /**
             *
             * 缩放图片
             *
             */
            val uri = AlbumRoundUtils.getAlbumRoundUri(itemView.context, bean.mediaUri, bean.name)
            // The source URI comes from AlbumRoundUtils using both mediaUri and name, not from
            // mediaUri alone.
            val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
            val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build()
            // Each bind creates a new zoom controller, so zoom from an earlier item is not carried
            // over to a recycled holder. Zoom is capped at 3x.
            val animatedZoomableControllerSupport = AnimatedZoomableControllerSupport.newInstance()!!
            animatedZoomableControllerSupport.setMaxScaleFactor(3.0f)
            val imgZoom = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)!!
            imgZoom.zoomableController = animatedZoomableControllerSupport
            imgZoom.controller = controller
            /**
             *
             * 拦截低缩放下滑动手势 放大后进行滑动手势，图片不移动
             *
             */
            imgZoom.allowTouchInterceptionWhileZoomed = false
            /**
             *
             * 双击，移动，缩放手势
             *
             */
            val listener = DoubleTapGestureListener(imgZoom)
            /**
             *
             * 点击手势
             *
             */
            imgZoom.tapListener = object : GestureDetector.SimpleOnGestureListener() {
                // Fires only once the double-tap window has passed, so a double tap zooms without
                // also toggling immersion. Returning true consumes the tap.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    mAlbumContentAdapter?.get()?.switchImmersionMode()
                    return true
                }

                // Double-tap events go to DoubleTapGestureListener, which drives zoom on imgZoom.
                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return listener.onDoubleTapEvent(e)
                }
            }

            // This ear-tip logic repeats the video holder's, so a change to one must be made in
            // both to keep photos and videos labelled alike.
            val ear_bg = itemView.findViewById<LinearLayout>(R.id.rtsp_ear_bg)!!
            val ear_left = itemView.findViewById<ImageView>(R.id.rtsp_ear_icon)!!
            val ear_left_text = itemView.findViewById<TextView>(R.id.rtsp_ear_text)!!

            val item: AlbumRoundBean = AlbumRoundUtils.getAlbumRoundBean(bean.name)
            if (item.isHideTip) {
                ear_bg.visibility = View.GONE
            } else {
                ear_bg.visibility = View.VISIBLE
            }
            if (item.isMirror) {
                ear_left.setImageResource(R.drawable.local_rtsp_left_detail)
                ear_left_text.text = itemView.context.getString(R.string.ipc_photo_left_ear)
            } else {
                ear_left.setImageResource(R.drawable.local_rtsp_right_detail)
                ear_left_text.text = itemView.context.getString(R.string.ipc_photo_right_ear)
            }
        }
    }

}
