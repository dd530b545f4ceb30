/*
 * Click handler that registers a HomeMenuClickBlock with the home logic service when it is built.
 * On each click it asks the service to run the block by the entry name. With no service, both
 * steps are skipped.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.menu.HomeMenuClickBlock

/**
 * ====================================================
 * 功能描述: 菜单的点击Block
 *
 * ======================================================
 */
internal class MenuClickListener(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val name: String
) : View.OnClickListener {

    private val service: AbsHomeCommonLogicService? by lazy {
        serviceOf<AbsHomeCommonLogicService>()
    }

    /**
     * Runs at construction, so the block exists before any click; the lazy service is first
     * resolved here.
     */
    init {
        service?.addLogic(HomeMenuClickBlock(context, lifecycleOwner, name))
    }

    override fun onClick(v: View?) {
        service?.executeBlock(name)
    }
}
