package com.calverex.smart.home.adv.api.mix

/**
 * A room group tab of the mixed home page and the first room of the group.
 */
data class MixRoomTab(val roomTagId: Long, val roomId: Long, val name: String? = null)
