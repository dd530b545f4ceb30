/*
 * Builds the customer service bottom tab, which appears only when the pack config flag is on, with
 * a web view fragment as its page and a red dot that follows a status request. getIndicatorView
 * creates the tab view and ties redDotCallback to the red dot service under id 4 through the
 * hosting activity. It then asks for a first status. The answer goes back through
 * notifyRedDotStatusChanged to the callback, which shows or hides the dot on tabView. onEnter,
 * onLeave and the fragment's resume after a pause each ask again, and isRefreshing drops requests
 * while one is still pending.
 */
package com.calverex.smart.personal.customer.service

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.tab.BaseTabWidget
import com.calverex.smart.api.tab.bar.ITabItemUi
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common.ktx.simple
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.homepage.aihelper.AiHelper
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.tab.TabUtils
import com.calverex.smart.tab.ThingTabConfig
import com.calverex.smart.thingpackconfig.PackConfig

class CustomerServiceTab : BaseTabWidget() {

    private val TAG = "CustomerServiceTab"

    private var customerServiceFragment: CustomerServiceWebViewFragment? = null
    private var tabView: ITabItemUi? = null
    /**
     * Keeps a later call to getIndicatorView from wiring a second register and unregister pair to
     * the activity.
     */
    private var redDotRegistered: Boolean = false
    private var isForeground: Boolean = false
    /**
     * True from the moment a status request is sent until its callback runs, so repeated triggers
     * do not stack requests.
     */
    private var isRefreshing: Boolean = false

    /**
     * Held as one instance so that register and unregister receive the same function reference.
     */
    private val redDotCallback: (Boolean) -> Unit = { visible ->
        tabView?.setRedPointViewVisible(visible)
    }

    override fun getIndicatorView(context: Context?): View? {
        val isSupport = PackConfig.getBoolean("is_customerservice_support", false)
        // With the feature off there is no indicator view, and tabView stays null, so the callback
        // has nothing to update.
        if (!isSupport) {
            return null
        }
        val tabItemUi = ThingTabConfig.getInstance().makeTabItem(context)
        tabItemUi.getContentView().contentDescription = context?.getString(R.string.tab_customerservice)
        tabView = tabItemUi
        tabItemUi.setTitle(R.string.tab_customerservice)

        // getIdentifier returns 0 when no drawable has that name. The themed pair is used only if
        // both names resolve. Otherwise the bundled icons are tinted with the tab config's normal
        // and selected colors.
        val normalId = getResourceId(context!!, "customerservice_tab_normal")
        val selectedId = getResourceId(context, "customerservice_tab_selected")
        if (normalId != 0 && selectedId != 0) {
            tabItemUi.setIconDrawable(TabUtils.makeTabDrawable(context, normalId, selectedId))
        } else {
            tabItemUi.setIconDrawable(R.drawable.customer_service_tab_normal_local, R.drawable.customer_service_tab_selected_local)
            tabItemUi.setIconColorFilter(
                ThingTabConfig.getInstance().iconNormalColor,
                ThingTabConfig.getInstance().iconSelectedColor
            )
        }

        val redDotService = serviceOf(IPersonalRedDotService::class)
        if (redDotService != null && !redDotRegistered) {
            // Observe the red dot only while the hosting activity is active
            (context.resolveActivity() as FragmentActivity).simple(
                {
                    // Both blocks use id 4, the same id that refreshCustomerServiceRedDot
                    // publishes under.
                    redDotService.registerRedDotObserver(4, redDotCallback)
                },
                {
                    redDotService.unregisterRedDotObserver(4, redDotCallback)
                },
                {}
            )
            // Set only when the service exists, so a later call can still register if the service
            // appears.
            redDotRegistered = true
        }

        // Asks for the status right away so the dot is correct when the tab is first built.
        refreshCustomerServiceRedDot()

        return tabItemUi.getContentView()
    }


    private fun getResourceId(context: Context, name: String): Int {
        return try {
            context.resources.getIdentifier(name, "drawable", context.packageName)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * The callback clears the flag and publishes status > 0 as the dot state. For example, status
     * 0 hides the dot and status 2 shows it.
     */
    private fun refreshCustomerServiceRedDot() {
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        val service = serviceOf(IPersonalRedDotService::class) ?: return
        service.requestCustomerServiceNew { status ->
            isRefreshing = false
            val dotVisible = status > 0
            service.notifyRedDotStatusChanged(4, dotVisible)
        }
    }

    override fun onEnter() {
        super.onEnter()
        // Entering the tab syncs the AI helper, applies the "customerservice" system bar color and
        // refreshes the dot.
        AiHelper.syncInfo()
        var service = serviceOf(AbsHomeThemeService::class)
        service?.initSystemBarColor("customerservice", 0)
        refreshCustomerServiceRedDot()
    }

    override fun onLeave() {
        super.onLeave()
        // Runs only while the fragment is attached to an activity, so the soft keyboard opened in
        // the web page does not stay up after leaving the tab.
        customerServiceFragment?.activity?.let { activity ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager
            // Hide the keyboard from the focused view, or from the decor view when nothing has focus
            activity.currentFocus?.let { focused ->
                imm?.hideSoftInputFromWindow(focused.windowToken, 0)
            } ?: imm?.hideSoftInputFromWindow(
                activity.window.decorView.windowToken,
                0
            )
        }
        refreshCustomerServiceRedDot()
    }

    override fun getFragment(): Fragment {
        // The fragment is created once and cached, so later calls return the same instance.
        val fragment = customerServiceFragment ?: CustomerServiceWebViewFragment.newInstance().also {
            customerServiceFragment = it
        }

        // isForeground limits refreshes to the first ON_RESUME after creation or after an
        // ON_PAUSE. Without it, repeated resume events would each send a request.
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (!isForeground) {
                        refreshCustomerServiceRedDot()
                        isForeground = true
                    }
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    isForeground = false
                }
            }
        })

        return fragment
    }

    override fun autoPadding(): Boolean {
        return false
    }

    override fun getDeliveryCallbacks(): Int {
        return 3
    }
}
