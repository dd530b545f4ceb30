/*
 * Logic block bound to "home_toolbar_avatar_click" that opens the "personal_info" route through
 * UrlRouter whenever the block runs; the bundle data is ignored.
 */
package com.calverex.smart.homepage.toolbar

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.homepage.api.BaseLogicBlock

class ToolbarAvatarClickBlock(
    private val context: Context,
    lifecycleOwner: LifecycleOwner
) : BaseLogicBlock(lifecycleOwner, "home_toolbar_avatar_click") {
    override fun run(data: Bundle?) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "personal_info"))
    }
}
