package com.calverex.smart.personal.about.cell.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.personal.account.info.plug.cell.base.BaseArcherCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.R

/**
 * A row with a text and a "new" badge that reacts to a click.
 */
abstract class ClickableTextCell : BaseArcherCell<ClickableTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder =
        ClickableTextViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.uispec_list_clickable_text, parent, false)
        )
}
