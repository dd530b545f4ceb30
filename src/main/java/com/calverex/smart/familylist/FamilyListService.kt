/*
 * Implements the family-list micro-service. It asks the home SDK for the user's homes and, once
 * they arrive, builds a PopupMenu anchored at the given view. Each item's id and order are its
 * index in the returned list, and the click listener uses that index to find the home again.
 * Reading the current home id and switching homes both go through AbsBizBundleFamilyService,
 * looked up with serviceOf. The menu is rebuilt on every show call.
 */
package com.calverex.smart.familylist

import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.calverex.smart.familylist.api.AbsFamilyListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback

/**
 * The user's homes in a menu under the home page's family selector, the current one checked; a
 * picked home becomes the current family.
 */
class FamilyListService : AbsFamilyListService() {

    override fun show(activity: FragmentActivity, anchor: View) {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                val family = serviceOf<AbsBizBundleFamilyService>()
                val popup = PopupMenu(activity, anchor)
                // Using the list index as the item id lets the click handler map item.itemId
                // straight back to homeBeans.
                homeBeans.forEachIndexed { index, home ->
                    popup.menu.add(Menu.NONE, index, index, home.name).apply {
                        isCheckable = true
                        // When no family service is found, family is null and the comparison is
                        // false, so no item is checked.
                        isChecked = family?.currentHomeId == home.homeId
                    }
                }
                popup.setOnMenuItemClickListener { item ->
                    val home = homeBeans[item.itemId]
                    // With a null family service a click changes nothing.
                    family?.shiftCurrentFamily(home.homeId, home.name)
                    // Returning true marks the click as handled.
                    true
                }
                popup.show()
            }

            // A failed query only logs; no menu appears.
            override fun onError(errorCode: String?, error: String?) {
                L.e(TAG, "queryHomeList failed: $errorCode $error")
            }
        })
    }

    companion object {
        private const val TAG = "FamilyListService"
    }
}
