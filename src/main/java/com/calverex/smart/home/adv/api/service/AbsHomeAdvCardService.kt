/*
 * Sets out what a card module must provide to the home card feed: adding and removing IUiCard
 * entries, validating card types and styles, supplying the server card list, data sources and
 * default or add-entry styles, and building view controllers for a type in normal, edit or
 * sub-card mode. Lifecycle observers can be registered and cleared in bulk, and card entry filters
 * and the created home fragment can be handed in. Every member is abstract, so all behaviour comes
 * from the subclass.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.interf.ICardEntryFilter
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCard

abstract class AbsHomeAdvCardService : MicroService() {
    abstract fun addUiCard(card: IUiCard)

    abstract fun removeUiCard(card: IUiCard)

    abstract fun isValidCardType(cardType: Int): Boolean

    abstract fun isValidCardStyle(data: HomeCardData, cardStyle: Int): Boolean

    /**
     * A null result must be handled by callers.
     */
    abstract fun getServerCardList(): List<HomeCardData>?

    abstract fun getDataSource(type: Int, style: Int): ICardDataSource?

    abstract fun getDefaultCardStyle(data: HomeCardData): Int?

    abstract fun getAddCardStyle(addEntryBean: AddEntryBean): Int?

    @Deprecated("use createViewController(type, controller, editMode, subCardsMode) instead")
    abstract fun createViewController(
        type: Int,
        controller: ICardActionController?,
        editMode: Boolean
    ): ViewController?

    abstract fun createViewControllerEx(
        type: Int,
        controller: ICardActionController?,
        editMode: Boolean,
        subCardsMode: Boolean = false
    ): ViewControllerEx?

    abstract fun registerLifecycleListener(lifecycleObserver: DefaultLifecycleObserver)

    abstract fun clearAllLifecycleListeners()

    abstract fun showOptions(
        context: Context, recyclerView: RecyclerView,
        view: View, options: List<Option>, radius: Float,
    )

    /**
     * Because data defaults to null, callers may ask about visibility without a card list.
     */
    abstract fun isShowCard(cardType: Int, contentId: String?, data:List<HomeCardData>? = null): Boolean

    /**
     * 增加卡片过滤逻辑
     */
    abstract fun addCardEntryFilter(filter: ICardEntryFilter)

    /**
     * 向Entry添加卡片添加入口传入对应的 fragment
     */

    abstract fun onHomeFragmentCreated(fragment: Fragment)
}
