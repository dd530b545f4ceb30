package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import java.io.Serializable

/** A card whose sub-items (switches) are shown expanded. */
class ShortCutOpen

/** The scene recommended on a device card. */
data class SceneRecommendUIBean(
    var sceneId: String? = null,
    var name: String? = null,
    var libraryId: String? = null,
    var recommendSource: String? = null,
    var background: String? = null,
    var jumpType: Int? = null,
    var jumpUrl: String? = null,
    var iconUrl: String? = null,
    var iconTitle: String? = null
) : Serializable

/** A recommended scene the user removed from the cards. */
class DeleteRecommendScene(private val itemId: String, val sceneId: String?) : IHomeUIItem {
    override fun getId(): String = itemId
}

/** A device's latest warning. */
class WarnBean {
    var devId: String = ""
    var id: Long = 0
    var latestWarnTime: Long = 0
    var warnLevel: Int = 0

    override fun toString(): String = "WarnBean(devId=$devId, id=$id, level=$warnLevel, time=$latestWarnTime)"
}

/** The warning shown on a device card. */
data class MonitorUIBean(
    var warnId: Long? = null,
    var level: Int = 0,
    var timeStamp: Long = 0
) : Serializable
