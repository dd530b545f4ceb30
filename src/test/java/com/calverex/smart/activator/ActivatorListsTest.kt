package com.calverex.smart.activator

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.home.entrance.search.ui.adapter.CategorySearchListAdapter
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.ActivatorFindBlueViewHolder
import com.calverex.smart.activator.ui.kit.adapter.DiscoverDeviceAdapter
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.calverex.smart.activator.home.entrance.R as EntranceR

/**
 * The pairing lists show what the search found. Product icons are remote URLs and tests reach no
 * network, so the beans here carry no icon: Glide then shows the list's placeholder.
 */
@RunWith(RobolectricTestRunner::class)
class ActivatorListsTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        CloudStandIn.reload()
        DeviceStandIn.reload()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun foundDevicesAreListedByNameWithTheirModesPlaceholder() {
        val adapter = DiscoverDeviceAdapter(activity)
        ThingActivatorCoreKit.getScanDeviceManager().startBlueToothDeviceSearch(
            HOME, listOf(ScanType.SINGLE), object : ThingActivatorScanCallback() {
                override fun deviceFound(deviceBean: ThingActivatorScanDeviceBean) {
                    // Each bean is added as soon as it is found, so rows keep the order of
                    // discovery.
                    adapter.updateData(deviceBean.apply { icon = null })
                }
                override fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean) {}
                override fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean) {}
                override fun scanFailure(failureBean: ThingActivatorScanFailureBean) {}
                override fun scanFinish() {}
            })
        // Three seconds of main-looper time let the search report its devices; the three named
        // rows below come from this search.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // A bean with no name and only the LIGHTNING mode is shown as "New Device" with a
        // different placeholder from the Bluetooth rows.
        adapter.updateData(ThingActivatorScanDeviceBean().apply {
            supprotActivatorTypeList = listOf(ThingDeviceActiveModeEnum.LIGHTNING)
        })

        val rows = show(adapter)
        assertEquals(listOf("Plug-0011", "Lock-0012", "Light-0013", "New Device"), rows.map { it.name() })
        assertEquals(R.drawable.config_popup_default_ble_icon, rows[0].iconResId(R.id.img_icon))
        assertEquals(R.drawable.config_bitmap, rows[3].iconResId(R.id.img_icon))
    }

    @Test
    fun theFindBlueRowShowsTheNameAsGiven() {
        val row = activity.layoutInflater.inflate(R.layout.activator_item_find_blue, FrameLayout(activity), false)
        val holder = ActivatorFindBlueViewHolder(row)
        holder.binding(ThingActivatorScanDeviceBean().apply { name = "Light-0013" })
        assertEquals("Light-0013", holder.tvName.text.toString())
        // Binding a bean with no name clears the text, so a reused holder shows no stale name.
        holder.binding(ThingActivatorScanDeviceBean())
        assertEquals("", holder.tvName.text.toString())
    }

    @Test
    fun categoryResultsShowNameAndProtocolAndAnswerClicks() {
        val clicked = mutableListOf<CategorySearchBean>()
        val adapter = CategorySearchListAdapter(activity) { clicked.add(it) }
        val plug = CategorySearchBean("Smart plug", "Wi-Fi", null, "cz")
        // A blank protocol leaves out the parentheses, so this title is just the name.
        val light = CategorySearchBean("Smart ceiling light", " ", null, "dj")
        adapter.updateData(listOf(plug, light))
        var rows = show(adapter)
        assertEquals(listOf("Smart plug (Wi-Fi)", "Smart ceiling light"), rows.map { it.title() })
        assertEquals(EntranceR.drawable.config_device_all_placeholder, rows[0].iconResId(EntranceR.id.ivIcon))

        rows[1].performClick()
        assertEquals(listOf(light), clicked)

        // A new search: the lock comes first, the light's protocol changes, the plug is gone.
        val lock = CategorySearchBean("Bluetooth door lock", "Bluetooth", null, "ms")
        // The new list replaces the old one; the light now shows its new protocol.
        adapter.updateData(listOf(lock, CategorySearchBean("Smart ceiling light", "Bluetooth", null, "dj")))
        rows = show(adapter)
        assertEquals(listOf("Bluetooth door lock (Bluetooth)", "Smart ceiling light (Bluetooth)"), rows.map { it.title() })
        rows[0].performClick()
        // Clicks report the bean from the current list, so the lock is added after the earlier
        // light.
        assertEquals(listOf(light, lock), clicked)
    }

    /** Lays the list out on the screen and returns its rows. */
    private fun show(adapter: RecyclerView.Adapter<*>): List<View> {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // Setting an explicit size and then measuring and laying out by hand creates the rows at
        // once, without waiting for a frame; 1920 px is tall enough for every row these tests use.
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 1920))
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.name() = findViewById<TextView>(R.id.tv_name)!!.text.toString()

    private fun View.title() = findViewById<TextView>(EntranceR.id.tvTitle)!!.text.toString()

    /**
     * Robolectric's drawable shadow records the resource id the drawable was loaded from, which
     * tells the placeholders apart.
     */
    private fun View.iconResId(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    companion object {
        /**
         * The home id that the Bluetooth search is run for.
         */
        private const val HOME = 41001L
    }
}
