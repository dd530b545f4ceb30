package com.calverex.smart.theme.dynamic.resource.api

import android.net.Uri
import com.calverex.smart.api.service.MicroService

/**
 * The theme's replacements of the app's drawables.
 */
abstract class AbsDynamicDrawableService : MicroService() {

    /** The replacement of the drawable, or null to keep the bundled one. */
    abstract fun swapRes2Uri(resId: Int): Uri?
}
