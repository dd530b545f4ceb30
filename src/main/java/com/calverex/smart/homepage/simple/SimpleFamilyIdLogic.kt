/*
 * Tracks the current home family id by observing "home_family" data from the common logic service.
 * The first differing id is only stored, and each later change is passed to the optional
 * OnFamilyChange callback.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class SimpleFamilyIdLogic(
    private val lifecycleOwner: LifecycleOwner,
    private val familyChange: OnFamilyChange?
) {

    /**
     * Starts at 0, so a first received id of 0 counts as no change and leaves ignored false.
     */
    var familyId: Long = 0

    // The first family id received is only recorded, later changes are reported
    private var ignored: Boolean = false

    fun addListener() {
        serviceOf(AbsHomeCommonLogicService::class)?.let {
            it.addDataObserver("home_family", lifecycleOwner) { familyId: Long ->
                if (this.familyId != familyId) {
                    this.familyId = familyId
                    if (ignored) {
                        familyChange?.onFamilyChange(familyId)
                    }
                    ignored = true
                }
            }
            // Runs the "home_family" block after the observer is registered.
            it.executeBlock("home_family")
        }
    }
}
