/*
 * Looks up the row's title, subtitle and switch once, and requireViewById fails at construction if
 * the layout lacks any of them. update shows a bean without firing a listener, so the owner calls
 * updateSwitchListener afterwards to hear the user's toggles.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.personal.setting.plug.R

class SwitchSubTitleTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView = itemView.requireViewById(R.id.personal_setting_text)
    val subTitle: TextView = itemView.requireViewById(R.id.personal_setting_sub_title)
    val switchButton: CompoundButton = itemView.requireViewById(R.id.personal_setting_switch)

    /** Shows the bean; the state is set with no listener, so showing it is no toggle. */
    fun update(bean: SwitchSubTitleTextBean) {
        title.text = bean.text
        subTitle.text = bean.subTitle
        switchButton.setOnCheckedChangeListener(null)
        switchButton.isChecked = bean.isOpen
    }

    /**
     * Call after update, since update clears the listener again.
     */
    fun updateSwitchListener(listener: CompoundButton.OnCheckedChangeListener?) {
        switchButton.setOnCheckedChangeListener(listener)
    }
}
