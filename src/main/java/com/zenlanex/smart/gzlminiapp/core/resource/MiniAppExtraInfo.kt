package com.zenlanex.smart.gzlminiapp.core.resource

/**
 * What a mini-app is opened for: a device (panel), a group, or an entry code.
 */
sealed class MiniAppExtraInfo {
    data class DeviceExtra(val devId: String) : MiniAppExtraInfo()
    data class GroupExtra(val groupId: Long) : MiniAppExtraInfo()
    data class EntryCodeExtra(val entryCode: String) : MiniAppExtraInfo()
}
