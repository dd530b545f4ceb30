/*
 * Settings cell with a subtitled switch whose state is stored by StorageHelper under
 * scene_one_click_execute_second_confirm_open, and which is on when nothing is stored. The row
 * shows only when PackConfig reports is_scene_support. Each bind copies the stored value into a
 * new bean and makes the cell the switch listener, so a toggle goes straight back to storage.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextBean
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextCell
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextViewHolder
import com.calverex.smart.thingpackconfig.PackConfig

@ArcherCell(
    type = CellType.DEFAULT,
    name = "personal_setting_scene_one_click_execute_second_confirm"
)
class SceneSecondConfirmCell : SwitchSubTitleTextCell(), CompoundButton.OnCheckedChangeListener {
    companion object {

        private const val KEY = "scene_one_click_execute_second_confirm_open"
    }
    override fun onBindViewHolder(viewHolder: SwitchSubTitleTextViewHolder) {
        val context = viewHolder.itemView.context

        val bean = SwitchSubTitleTextBean()
        bean.text = context.getString(R.string.one_click_confirm)
        bean.subTitle = context.getString(R.string.one_click_confirm_tips)
        // Read again on every bind, so the switch always matches storage; an unset key gives true.
        bean.isOpen = openSecondConfirm

        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    /**
     * A missing is_scene_support entry counts as false, which hides the row.
     */
    override suspend fun show() = PackConfig.getBoolean("is_scene_support", false)

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        openSecondConfirm = isChecked
    }
    /**
     * Has no backing field: every get and set goes to StorageHelper, so the value outlives
     * rebinding.
     */
    private var openSecondConfirm: Boolean
        get() = StorageHelper.getBooleanValue(KEY, true)
        set(isOpen) = StorageHelper.setBooleanValue(KEY, isOpen)
}
