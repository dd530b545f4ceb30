package com.calverex.smart.dpc.provider.extension

import android.view.View
import android.view.ViewGroup

interface ViewProvider {
    fun provideItemView(parentLayout: ViewGroup): View

    /**
     * Called once a row's view is made.
     */
    fun viewInflated(view: View)
}
