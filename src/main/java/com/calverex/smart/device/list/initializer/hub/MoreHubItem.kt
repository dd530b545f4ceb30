/*
 * Base for the hub's "more" menu entries. Each one is a logic block registered under blockName and
 * also a hub item whose unique id and click listener both use that name, so a tap reaches
 * executeBlock with the name that identifies the block. The relation manager is looked up lazily
 * from the device list config and backs the role and home-id helpers that subclasses use.
 */
package com.calverex.smart.device.list.initializer.hub

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.initializer.R
import com.calverex.smart.homepage.IHomeHubItem
import com.calverex.smart.homepage.api.BaseLogicBlock

abstract class MoreHubItem(
    val context: Context,
    owner: LifecycleOwner,
    blockName: String
) : BaseLogicBlock(owner, blockName), IHomeHubItem {

    override fun uniqueId(): String {
        return blockName
    }

    val relationManager: IRelationManager? by lazy {
        serviceOf<AbsDeviceListService>()?.deviceListConfig?.relationManager
    }

    override fun getClickListener(): View.OnClickListener {
        return ItemClickListener(blockName)
    }

    override fun getTintColor(context: Context): Int {
        return ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b4_n1)
    }

    override fun getContentDesc(): String {
        return context.getString(R.string.auto_test_smart_add)
    }

    /**
     * Both helpers fall back to fixed values when no relation manager is available: -999 for the
     * role and 0L for the home id.
     */
    fun getCurrentRole(): Int {
        return relationManager?.getRole() ?: -999
    }

    fun getFamilyId(): Long {
        return relationManager?.relationId() ?: 0L
    }
}
