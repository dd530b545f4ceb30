package com.calverex.smart.homepage

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Keeps the family selector from running under the toolbar's other children: before each draw it
 * caps the selector's width to the room that the other visible children leave, once per layout
 * change of the widths.
 */
class HomeFamilyNameAdjustor(
    private val nav: View,
    private val others: List<View>,
    @Suppress("unused") private val observer: ViewTreeObserver
) : ViewTreeObserver.OnPreDrawListener {

    private var lastParentWidth = -1
    private var lastOthersWidth = -1

    override fun onPreDraw(): Boolean {
        val parent = nav.parent as? View ?: return true
        val othersWidth = others.filter { it.visibility == View.VISIBLE }.sumOf { it.width }
        if (parent.width == lastParentWidth && othersWidth == lastOthersWidth) {
            return true
        }
        lastParentWidth = parent.width
        lastOthersWidth = othersWidth
        val room = parent.width - parent.paddingLeft - parent.paddingRight - othersWidth
        if (room > 0 && nav.width > room) {
            if (nav is TextView) {
                nav.maxWidth = room
            }
            nav.layoutParams = nav.layoutParams?.apply { width = room }
            return false
        }
        return true
    }
}
