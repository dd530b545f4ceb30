/*
 * Forwards each click to the home common logic service's executeBlock with the stored block name;
 * nothing happens when the service is absent.
 */
package com.calverex.smart.device.list.initializer.hub

import android.view.View
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

internal class ItemClickListener(private val name: String) : View.OnClickListener {

    override fun onClick(v: View) {
        serviceOf<AbsHomeCommonLogicService>()?.run {
            executeBlock(name)
        }
    }

}
