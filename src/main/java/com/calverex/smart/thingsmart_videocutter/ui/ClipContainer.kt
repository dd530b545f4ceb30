/*
 * Draws the trimmer strip and turns handle drags and row scrolls into millisecond ranges.
 * setViewLayout wires the RecyclerView, the scroll listener and both handles. initRecyclerList
 * reserves empty thumbnail slots that addThumbnail fills as frames arrive. updateInfo must run
 * once the view has a width; it sets the pixel-to-time scale that every conversion uses. Handle
 * positions are pixels inside the window, and adding scrollPx maps them to video time. Until a
 * scale is set, notifySelection and setProgress do nothing.
 */
package com.calverex.smart.thingsmart_videocutter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.thingsmart_videocutter.Config
import com.calverex.smart.thingsmart_videocutter.R
import com.calverex.smart.thingsmart_videocutter.databinding.ActivityVideoClipBinding
import com.calverex.smart.thingsmart_videocutter.databinding.ItemLayoutBinding
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

/**
 * The trimmer's strip: a row of thumbnails that scrolls under a window of
 * [Config.THUMBS_PER_WINDOW] thumbnails, two handles that bound the range in the window, and a
 * play mark. A handle moved or the row scrolled gives the new range (isDone when the finger is
 * up or the row stopped); the right handle, while moved, gives its time to preview.
 */
class ClipContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Callback {
        fun onSelectionChang(startMilliSec: Long, endMilliSec: Long, isDone: Boolean)

        fun onPreviewChang(startMilliSec: Long, isDone: Boolean)
    }

    private var binding: ActivityVideoClipBinding? = null
    private var callback: Callback? = null
    private val thumbs = ArrayList<Bitmap?>()
    private val adapter = ThumbAdapter()

    /**
     * Video length in ms; it caps every time that timeAt gives.
     */
    private var duration = 0L
    /**
     * View width minus the padding on both sides: the span the handles move in.
     */
    private var windowWidth = 0
    private var itemWidth = 0
    /**
     * Milliseconds per pixel; it stays 0 until updateInfo, and the guards below test for that.
     */
    private var msPerPx = 0f
    /**
     * Horizontal scroll offset of the row in pixels, refreshed on each scroll.
     */
    private var scrollPx = 0
    /**
     * Handle positions from the window's left edge; the touch code keeps them at least minPx apart
     * where there is room.
     */
    private var leftPx = 0f
    private var rightPx = 0f
    /**
     * Shortest selection in pixels, taken from a dimen and never wider than the window.
     */
    private var minPx = 0f

    init {
        // the thumbnails are Fresco views
        if (!Fresco.hasBeenInitialized()) {
            // no native image code: the pictures are decoded into Java memory
            Fresco.initialize(context.applicationContext, ImagePipelineConfig.newBuilder(context.applicationContext)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false)
        }
    }

    private val padding: Int get() = resources.getDimensionPixelSize(R.dimen.clip_recyclerview_padding_left)

    fun setViewLayout(binding: ActivityVideoClipBinding) {
        this.binding = binding
        binding.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerview.adapter = adapter
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reads the absolute offset instead of adding dx, then reports the range as not
                // done while the row moves.
                scrollPx = recyclerView.computeHorizontalScrollOffset()
                notifySelection(false)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The range is reported as done only once the row comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelection(true)
                }
            }
        })
        binding.llFrameLeft.setOnTouchListener(HandleTouch(true))
        binding.llFrameRight.setOnTouchListener(HandleTouch(false))
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Fills count null slots so the row has its full length before any frame arrives; a null slot
     * shows an empty image.
     */
    fun initRecyclerList(count: Int) {
        thumbs.clear()
        for (i in 0 until count) {
            thumbs.add(null)
        }
        adapter.notifyDataSetChanged()
    }

    fun addThumbnail(index: Int, bitmap: Bitmap) {
        // An index outside the current slots, such as a frame from an earlier, longer list, is
        // ignored.
        if (index in thumbs.indices) {
            thumbs[index] = bitmap
            adapter.notifyItemChanged(index)
        }
    }

    /** Lays the window out for a video of [duration] ms with [thumbCount] thumbnails. */
    fun updateInfo(duration: Long, thumbCount: Int) {
        this.duration = duration
        // width is 0 before layout. With no room or no thumbnails the method returns and keeps the
        // old scale, though duration is already updated.
        windowWidth = width - 2 * padding
        if (windowWidth <= 0 || thumbCount <= 0) {
            return
        }
        itemWidth = windowWidth / Config.THUMBS_PER_WINDOW
        // Worked example with windowWidth 1000: itemWidth is 100. A 30 s video gives gap 3000 ms
        // and 30 ms per pixel. A 3-minute video with the 60 s cap gives gap 6000 and 60 ms per
        // pixel, so the window spans 60 s.
        val gap = minOf(duration, Config.maxClipSectionMSec) / Config.THUMBS_PER_WINDOW
        msPerPx = gap.toFloat() / itemWidth
        minPx = minOf(resources.getDimension(R.dimen.video_clip_min_length), windowWidth.toFloat())
        leftPx = 0f
        // The right handle starts at whichever comes first, the window edge or the pixel where the
        // video ends.
        rightPx = minOf(windowWidth.toFloat(), duration / msPerPx)
        adapter.notifyDataSetChanged()
        placeHandles()
    }

    /** Moves the play mark to [positionMs]. */
    fun setProgress(positionMs: Long) {
        val b = binding ?: return
        if (msPerPx <= 0f) {
            return
        }
        // Converts time to pixels, adds the padding and subtracts the scroll so the mark moves
        // with the row. For example, 4500 ms at 30 ms/px with scroll 60 and padding 40 gives 40 +
        // 150 - 60 = 130.
        b.llPlayProgress.translationX = padding + positionMs / msPerPx - scrollPx
    }

    /**
     * Adds the scroll to a window pixel and converts to ms. For example, scroll 300 plus pixel 200
     * at 30 ms/px gives 15000, capped at duration.
     */
    private fun timeAt(px: Float): Long = minOf(duration, ((scrollPx + px) * msPerPx).toLong())

    private fun notifySelection(isDone: Boolean) {
        if (msPerPx <= 0f) {
            return
        }
        callback?.onSelectionChang(timeAt(leftPx), timeAt(rightPx), isDone)
    }

    private fun placeHandles() {
        val b = binding ?: return
        // The left handle's right edge sits on leftPx, so it is shifted left by its own width; the
        // right handle's left edge sits on rightPx.
        b.llFrameLeft.translationX = padding + leftPx - b.llFrameLeft.width
        b.llFrameRight.translationX = padding + rightPx
    }

    private inner class HandleTouch(private val left: Boolean) : OnTouchListener {
        private var lastX = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                // rawX is measured on the screen, so the handle's own translation does not skew
                // the next delta.
                MotionEvent.ACTION_DOWN -> lastX = event.rawX
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    lastX = event.rawX
                    if (left) {
                        // The left handle stays between 0 and minPx short of the right one; maxOf
                        // keeps that upper bound from going negative.
                        leftPx = (leftPx + dx).coerceIn(0f, maxOf(0f, rightPx - minPx))
                    } else {
                        // The right handle may pass neither the window edge nor the video's end
                        // under the current scroll. For example, 30000 ms at 30 ms/px with scroll
                        // 100 gives a limit of 900. If minPx would push it past the limit, the
                        // limit wins.
                        val limit = minOf(windowWidth.toFloat(), (duration / msPerPx) - scrollPx)
                        rightPx = (rightPx + dx).coerceIn(minOf(leftPx + minPx, limit), limit)
                    }
                    placeHandles()
                    if (left) {
                        notifySelection(false)
                    } else {
                        // The right handle sends its own time for preview; the whole range goes
                        // out when the finger lifts.
                        callback?.onPreviewChang(timeAt(rightPx), false)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> notifySelection(true)
            }
            // Consuming every event keeps the move and up events coming to this handle.
            return true
        }
    }

    private inner class ThumbAdapter : RecyclerView.Adapter<ThumbHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
            return ThumbHolder(ItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
            // Sizes each item to itemWidth once updateInfo has set it; before that the layout's
            // own width stands.
            if (itemWidth > 0) {
                holder.binding.root.layoutParams.width = itemWidth
            }
            val bitmap = thumbs[position]
            if (bitmap != null) {
                holder.binding.image.setImageBitmap(bitmap)
            } else {
                // Clearing is needed because recycled holders may still show another slot's frame.
                holder.binding.image.setImageDrawable(null)
            }
        }

        override fun getItemCount(): Int = thumbs.size
    }

    private class ThumbHolder(val binding: ItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
