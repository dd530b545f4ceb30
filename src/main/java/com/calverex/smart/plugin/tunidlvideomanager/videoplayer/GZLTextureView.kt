package com.calverex.smart.plugin.tunidlvideomanager.videoplayer

import android.content.Context
import android.view.TextureView

/**
 * The video's surface, sized to the video by objectFit: "contain" fits it inside the box,
 * "cover" fills the box (cropped by the parent), "fill" stretches it to the box.
 */
class GZLTextureView(context: Context) : TextureView(context) {

    private var videoWidth = 0
    private var videoHeight = 0
    private var objectFit = "contain"

    fun adaptVideoSize(width: Int, height: Int) {
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width
            videoHeight = height
            requestLayout()
        }
    }

    fun setObjectFit(objectFit: String) {
        this.objectFit = objectFit
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val boxWidth = getDefaultSize(videoWidth, widthMeasureSpec)
        val boxHeight = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth <= 0 || videoHeight <= 0 || boxWidth <= 0 || boxHeight <= 0 || objectFit == "fill") {
            setMeasuredDimension(boxWidth, boxHeight)
            return
        }
        val scaleX = boxWidth.toFloat() / videoWidth
        val scaleY = boxHeight.toFloat() / videoHeight
        val scale = if (objectFit == "cover") maxOf(scaleX, scaleY) else minOf(scaleX, scaleY)
        setMeasuredDimension((videoWidth * scale).toInt(), (videoHeight * scale).toInt())
    }
}
