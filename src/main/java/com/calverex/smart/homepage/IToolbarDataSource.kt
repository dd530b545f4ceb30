package com.calverex.smart.homepage

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.LiveData

/**
 * What a home page hands to the toolbar service: the family name, the user's avatar, whether the
 * family selector (true) or the avatar (false) shows, an own selector view and the "+" icon.
 */
interface IToolbarDataSource {
    val customSelectView: View?
    val familyName: LiveData<String>?
    val avatar: LiveData<String>?
    val showFamilyManage: LiveData<Boolean>?
    val addIcon: Drawable?
    val addMenuName: String?
}
