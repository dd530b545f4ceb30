package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * The outer frame of a business UI component; the component's own view is its [component].
 */
abstract class ComponentBaseRoot(context: Context) : FrameLayout(context) {
    abstract val component: View
}
