package com.calverex.smart.homepage.api

/**
 * What a custom toolbar menu hands back to the home page.
 */
interface MenuClickProcessor {
    fun onMenuAddDeviceClick()
}
