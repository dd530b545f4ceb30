/*
 * Fills a row's view with its data; SimpleViewHolder.update calls it.
 */
package com.calverex.smart.dpc.provider.extension

import android.view.View

interface UpdateDelegate<T> {
    fun bindView(position: Int, view: View, data: T)
}
