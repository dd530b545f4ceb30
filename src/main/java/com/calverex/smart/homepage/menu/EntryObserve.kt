/*
 * Mirrors a boolean visibility stream onto one menu entry's view. On each visible emission it asks
 * the item for guide parameters and, when there are some, queues a GuidePopView with the pop-view
 * service.
 */
package com.calverex.smart.homepage.menu

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.AbsPopViewService
import com.calverex.smart.home.GuidePopView
import com.calverex.smart.homepage.menu.api.IVisibleMenuItem

internal class EntryObserve(val view: View,
                            val item: IVisibleMenuItem,
                            val lifecycleOwner: LifecycleOwner) : Observer<Boolean> {

    override fun onChanged(visible: Boolean) {
        L.d("HomeMenuService", " view ${item.javaClass.simpleName} visible:$visible")
        view.isVisible = visible
        // guide pop view is only offered for a visible entry
        if ((visible)) {
            val param = item.provideGuideParam(view)
            if (param != null) {
                // Each true emission with non-null params calls addPopView again. Nothing is
                // queued when the pop-view service is not found.
                serviceOf(AbsPopViewService::class)?.addPopView(GuidePopView(param))
            }
        }
    }
}
