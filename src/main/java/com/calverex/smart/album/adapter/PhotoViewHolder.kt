/*
 * Shows one album photo in a zoomable Fresco view loaded from the item's URI. A confirmed single
 * tap toggles the adapter's immersion mode through the weak reference. Double taps go to the zoom
 * gesture handler.
 */
package com.calverex.smart.album.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import java.lang.ref.WeakReference

/**
 * Photo page: the picture zooms (up to 3 times) and pans; a tap switches the immersion mode.
 */
open class PhotoViewHolder(itemView: View, open var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) :
    RecyclerView.ViewHolder(itemView), IMediaViewHolder {

    override fun onBindViewHolder(bean: MediaBean) {
        // Each bind builds a new zoom controller, so a reused page does not keep the previous
        // photo's zoom or pan.
        val imgZoom = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)!!
        val zoom = AnimatedZoomableControllerSupport.newInstance()
        zoom.setMaxScaleFactor(3.0f)
        imgZoom.zoomableController = zoom
        imgZoom.controller = Fresco.newDraweeControllerBuilder().setUri(bean.mediaUri).build()
        imgZoom.allowTouchInterceptionWhileZoomed = false
        val doubleTap = DoubleTapGestureListener(imgZoom)
        imgZoom.tapListener = object : GestureDetector.SimpleOnGestureListener() {
            // The detector calls this only when no second tap follows, so a double tap zooms
            // without also toggling the bars.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Does nothing if the adapter has already been collected.
                mAlbumContentAdapter?.get()?.switchImmersionMode()
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean = doubleTap.onDoubleTapEvent(e)
        }
    }
}
