package com.calverex.smart.reactnative.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The panel's React Native area: it holds the page's ReactRootView as its first child.
 */
open class ThingReactRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
