package com.calverex.smart.personal.setting.plug.cell.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.personal.account.info.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.setting.plug.R

/**
 * A row with a text, a line under it and a switch.
 */
abstract class SwitchSubTitleTextCell : BaseArcherCell<SwitchSubTitleTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SwitchSubTitleTextViewHolder =
        SwitchSubTitleTextViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.personal_setting_switch_subtitle_text, parent, false)
        )
}
