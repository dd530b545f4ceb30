package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** The app's theme turned light or dark. */
interface IThemeChangeEvent {
    fun onEvent(): LiveEvent<ThemeChangeModel>
}

class ThemeChangeModel(val isDark: Boolean)
