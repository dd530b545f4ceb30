package com.calverex.smart.personal.core.bean

/**
 * The avatars that the cloud offers to choose from.
 */
class AvaterBeanResult {

    /** One avatar: its picture lies at https://[appDomain][uri]. */
    data class AvatarBean(
        val appDomain: String? = null,
        val uri: String? = null
    )
}
