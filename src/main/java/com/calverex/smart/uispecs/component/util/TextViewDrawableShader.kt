/*
 * Tints up to four compound drawables with one ColorStateList and places them on a TextView at
 * their intrinsic sizes.
 */
package com.calverex.smart.uispecs.component.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat

object TextViewDrawableShader {

    /** Sets the text's drawables (left, top, right, bottom), each tinted with the colours. */
    @JvmStatic
    fun setDrawable(textView: TextView, drawables: Array<Drawable?>, tint: ColorStateList) {
        // Null entries stay null. mutate keeps the tint off other drawables that share the same
        // state.
        val tinted = drawables.map { d ->
            d?.let { DrawableCompat.wrap(it.mutate()).also { w -> DrawableCompat.setTintList(w, tint) } }
        }
        // An array with fewer than four entries throws IndexOutOfBoundsException; entries past the
        // fourth are ignored.
        textView.setCompoundDrawablesWithIntrinsicBounds(tinted[0], tinted[1], tinted[2], tinted[3])
    }
}
