/*
 * Logic block that, when run, asks the menu service to open the detail page named by its block
 * name. The bundle argument is not used.
 */
package com.calverex.smart.homepage.menu

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService

internal class HomeMenuClickBlock(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : BaseLogicBlock(lifecycleOwner,blockName) {

    init {
        setCustomBehavior(false, -1)
    }

    override fun run(b: Bundle?) {
        serviceOf<AbsHomeMenuService>()?.gotoMenuDetail(context,blockName)
    }
}
