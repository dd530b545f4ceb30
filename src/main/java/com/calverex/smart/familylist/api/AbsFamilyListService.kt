package com.calverex.smart.familylist.api

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService

/**
 * The family list that drops down from the home page's family selector.
 */
abstract class AbsFamilyListService : MicroService() {
    abstract fun show(activity: FragmentActivity, anchor: View)
}
