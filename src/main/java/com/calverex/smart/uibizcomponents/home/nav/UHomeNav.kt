/*
 * Shows the current home's name in a single-line TextView that is cut with an ellipsis at its end.
 * Both component and the homeNav adapter point at that one TextView. Setting homeName therefore
 * changes what is shown, and reading it returns the displayed text.
 */
package com.calverex.smart.uibizcomponents.home.nav

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.nav.api.IHomeNav
import com.calverex.smart.uibizcomponents.home.nav.api.IHomeNavContainer

/**
 * The home navigation component: a one-line title with the current home's name.
 */
class UHomeNav(context: Context) : ComponentBaseRoot(context), IHomeNavContainer {

    private val title = TextView(context).apply {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    override val component: View
        get() = title

    override val homeNav: IHomeNav = object : IHomeNav {
        override var homeName: String?
            get() = title.text?.toString()
            set(value) {
                title.text = value
            }
    }

    init {
        // Adding the TextView at construction makes component a child of this frame before anyone
        // reads it.
        addView(title)
    }
}
