package com.calverex.smart.personal.core.config

/**
 * How the user changes the avatar: with a picture, by choosing one of the app's icons, or not at all.
 */
enum class UserAvatarMode {
    TAKE_PHOTO,
    DEFAULT_ICON,
    DISABLE
}
