/*
 * Holds the personal centre's avatar mode for the whole process.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.config.UserAvatarMode

/**
 * The personal centre's settings.
 */
object PersonalCore {

    @JvmStatic
    var userAvatarMode: UserAvatarMode = UserAvatarMode.TAKE_PHOTO
}
