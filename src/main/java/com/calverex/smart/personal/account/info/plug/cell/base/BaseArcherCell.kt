package com.calverex.smart.personal.account.info.plug.cell.base

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of a list page: it makes and binds its own row, follows the page's lifecycle and asks the
 * list that holds it ([containerControl]) to rebind it.
 */
abstract class BaseArcherCell<VH : RecyclerView.ViewHolder> {

    /** The list that holds the cell; set by the host before the first bind. */
    lateinit var containerControl: ContainerControl

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(viewHolder: VH)

    /** Whether the page lists the cell. */
    open suspend fun show(): Boolean = true

    open fun onCreate(context: Context?) {
    }

    open fun onResume() {
    }

    open fun onDestroy() {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    /** The list side of a cell. */
    fun interface ContainerControl {
        /** Binds the cell's row again. */
        fun updateCell(cell: BaseArcherCell<*>)
    }
}
