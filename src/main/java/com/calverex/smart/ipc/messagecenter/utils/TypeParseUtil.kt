/*
 * Sorts a camera message into one of five media-type codes by checking its attachments and
 * cloud-video fields in a fixed order of priority. It also detects MJPEG streams by their file
 * extension.
 */
package com.calverex.smart.ipc.messagecenter.utils

import android.text.TextUtils
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean

object TypeParseUtil {

    const val TYPE_VIDEO = 100
    const val TYPE_AUDIO = 101
    const val TYPE_PIC = 102
    const val TYPE_NA = 103
    const val TYPE_MJEPG = 104

    /**
     * 消息类型判断
     *
     * @param bean 消息
     */
    fun makeMediaType(bean: CameraMessageBean): Int {
        val attachVideos: Array<String>? = bean.attachVideos
        if (attachVideos != null && attachVideos.isNotEmpty()) {
            // Only the first attached video decides between MJPEG and plain video; for example
            // "a/b.MJPEG?t=1" yields TYPE_MJEPG.
            return if (isMTEPGMediaType(bean.attachVideos[0])) TYPE_MJEPG else TYPE_VIDEO
        }
        // A non-empty cloud-video string or the cloud flag alone makes the result TYPE_VIDEO, even
        // when audios or pictures are attached.
        if (TextUtils.isEmpty(bean.cloudVideoFiles) && !bean.isHasCloudVideo) {
            val attachAudios: Array<String>? = bean.attachAudios
            if (attachAudios != null && attachAudios.isNotEmpty()) {
                return TYPE_AUDIO
            }
            val attachPics = bean.attachPics
            if (attachPics != null && attachPics.isNotEmpty()) {
                return TYPE_PIC
            }
            return TYPE_NA
        }
        return TYPE_VIDEO
    }

    /**
     * 是否是MTEPG流媒体格式
     */
    fun isMTEPGMediaType(url: String?): Boolean {
        var isMJpegType = false
        if (url != null) {
            val attachVideoTempArray = url.split("?")
            val fileName = attachVideoTempArray[0]
            // The query part is cut off first, so only the path's extension is compared, ignoring
            // case.
            isMJpegType = fileName.endsWith(".mjpeg", true)
        }
        return isMJpegType
    }
}
