package com.calverex.smart.camera.uiview.extend

import android.view.View

/** Shows the view. */
fun visible(view: View) {
    view.visibility = View.VISIBLE
}
