/*
 * Runs the common logic block named by name on click, passing a position "topButton" bundle only
 * for the add-device block.
 */
package com.calverex.smart.homepage.menu

import android.os.Bundle
import android.view.View
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

internal class MenuClickListener(private val name: String) : View.OnClickListener {
	override fun onClick(v: View?) {
		val bundle = Bundle()
		bundle.putString("position", "topButton")

		// Every other name gets null arguments.
		val readyArgs = when(name) {
			"home_go_to_add_device" -> bundle
			else -> null
		}

		serviceOf<AbsHomeCommonLogicService>()?.apply {
			this.executeBlock(name, readyArgs)
		}
	}
}
