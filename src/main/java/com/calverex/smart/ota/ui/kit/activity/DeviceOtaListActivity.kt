/*
 * Shows one row per device that the presenter reports: a row layout is inflated into a
 * LinearLayout and tagged with its UpgradeDevUIBean. The presenter is built with the current home
 * id and drives the page through the IDevListView callbacks. It reloads the list on resume,
 * decides what a row or button click does, and asks for the batch, tip and hotspot-guide dialogs.
 * The activity keeps no list of its own, so "upgrade all" reads the ticked beans back from the row
 * tags. While a hotspot guide is shown, it gets the first claim on resume and back presses.
 */
package com.calverex.smart.ota.ui.kit.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.presenter.DevsListUpgradePresenter
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.view.ap.OtaApConnectViewController
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The current home's devices with new firmware: each opens its upgrade page ("update_firmware")
 * or upgrades, alone or with the devices that can take the same firmware.
 */
class DeviceOtaListActivity : BaseActivity(), UpgradeDevListContract.IDevListView {

    private lateinit var presenter: DevsListUpgradePresenter
    private lateinit var rows: LinearLayout
    private lateinit var empty: View
    private lateinit var failure: View
    private lateinit var count: TextView
    private lateinit var upgradeAll: View
    /**
     * Kept so that a new batch sheet replaces the open one and onDestroy can dismiss it.
     */
    private var batchDialog: AlertDialog? = null
    /**
     * Null unless a hotspot guide is on screen.
     */
    private var apGuide: OtaApConnectViewController? = null
    /**
     * Looked up once, on the first row rendered; if it is null, every row shows the no-room text.
     */
    private val rooms by lazy {
        MicroContext.findServiceByInterface<AbsDevBaseInfoService>(AbsDevBaseInfoService::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ota_activity_dev_list)
        setTitle(R.string.ota_firmware_update)
        rows = find(R.id.ota_dev_list)
        empty = find(R.id.ota_dev_list_empty)
        failure = find(R.id.ota_dev_list_failure)
        count = find(R.id.ota_dev_list_count)
        upgradeAll = find(R.id.ota_dev_upgrade_all)
        val family = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        // With no family service the home id becomes "0" (null → 0L → "0").
        presenter = DevsListUpgradePresenter(this, (family?.currentHomeId ?: 0L).toString(), this)
        // Tapping the failure view retries the list load.
        failure.setOnClickListener { presenter.getUpgradeDevList() }
        upgradeAll.setOnClickListener {
            // Collects the devIds of rows whose tagged bean has selectState 1; rows without an
            // UpgradeDevUIBean tag are skipped. The count in the dialog comes from the presenter,
            // not from ids.size.
            val ids = (0 until rows.childCount).mapNotNull { (rows.getChildAt(it).tag as? UpgradeDevUIBean)?.takeIf { b -> b.isSelected() }?.devId }
            showBatchOtaConfirmDialog(presenter.getUpgradeDevListSize(), ids)
        }
    }

    /**
     * Uses !!, so a view id missing from the layout throws right at onCreate.
     */
    private fun <T : View> find(id: Int): T = findViewById<T>(id)!!

    private fun View.textView(id: Int): TextView = findViewById<TextView>(id)!!

    override fun onResume() {
        super.onResume()
        // If the guide handles the return, the reload is skipped; with no guide the call gives
        // null, which is not true, so the list reloads.
        if (apGuide?.handleHostResume() != true) presenter.getUpgradeDevList()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The guide consumes back first; otherwise the presenter decides.
        if (apGuide?.handleBackPressed() == true) return
        presenter.handleBackPressed(false)
    }

    override fun onDestroy() {
        // The page exit is reported before the presenter is destroyed; both dialogs hold this
        // activity, so they are dismissed to avoid leaking their windows.
        presenter.handlePageExit()
        presenter.destroy()
        apGuide?.dismiss()
        batchDialog?.dismiss()
        super.onDestroy()
    }

    override fun displayDevList(list: List<UpgradeDevUIBean>) {
        empty.visibility = View.GONE
        // Every call rebuilds all rows from scratch.
        rows.removeAllViews()
        list.forEach { bean ->
            val row = layoutInflater.inflate(R.layout.ota_item_upgrade_dev, rows, false)
            row.tag = bean
            row.textView(R.id.ota_dev_name).text = bean.devName
            // Falls back to the no-room text when the service, or the room it returns, is null.
            row.textView(R.id.ota_dev_room).text =
                rooms?.getRoomName(false, 0L, bean.devId)?.name ?: getString(R.string.ota_batch_upgrade_alert_no_room)
            row.textView(R.id.ota_dev_version).text = bean.versionDesc
            val remind = row.textView(R.id.ota_dev_remind)
            remind.text = bean.warningRemind
            // The remind line is hidden for a null or empty warning.
            remind.visibility = if (bean.warningRemind.isNullOrEmpty()) View.GONE else View.VISIBLE
            val button = row.textView(R.id.ota_dev_upgrade)
            // The upgrading set (2, 11, 100, 102) is tested before the wider ready set. So 2 shows
            // upgrading, 13 waiting, 4 failed, and anything else, such as 1, shows upgrade.
            button.setText(
                when {
                    OtaDataWrapper.isUpgrading(bean.otaStatus) -> R.string.ota_upgrading
                    OtaDataWrapper.isReadyUpgrading(bean.otaStatus) -> R.string.ota_update_waiting_for_upgrading
                    bean.otaStatus == 4 -> R.string.ota_failed
                    else -> R.string.ota_upgrade
                }
            )
            // A status in the ready set disables the button even when canUpgrade is true; for
            // example, 13 gives a disabled button.
            button.isEnabled = bean.canUpgrade && bean.isSupportUpdate && !OtaDataWrapper.isReadyUpgrading(bean.otaStatus)
            // The button goes through the presenter's batch check, while a tap on the row itself
            // goes to handleDevItemClick.
            button.setOnClickListener { presenter.batchOtaDevCheck(bean.devId) }
            row.setOnClickListener { presenter.handleDevItemClick(bean.devId) }
            rows.addView(row)
        }
        // Taken from the presenter rather than from the number of rows added.
        val size = presenter.getUpgradeDevListSize()
        count.text = getString(R.string.ota_need_upgrade_count, size)
        upgradeAll.isEnabled = size > 0
    }

    override fun displayAllDevList(list: List<DevUIItem>) {
        // Only UpgradeDevUIBean entries become rows; other DevUIItem kinds are dropped.
        displayDevList(list.filterIsInstance<UpgradeDevUIBean>())
    }

    override fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>) {
        // An empty update list switches to the empty view instead of leaving a bare list.
        if (updateList.isEmpty()) showEmptyView() else displayDevList(updateList)
    }

    override fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean) {
        OtaDialogUtils.showTipDialog(this, getString(R.string.update_no_new_version), getString(R.string.ota_I_know)) {
            // Runs only after the user acknowledges the tip.
            presenter.handleLatestVersionDev(statusBean)
        }
    }

    override fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String>) {
        OtaDialogUtils.showConfirmAndCancelDialog(
            this, getString(R.string.ota_batch_upgrade_confirm, count), getString(R.string.ota_upgrade),
            getString(R.string.cancel), object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    // Upgrades exactly the ids captured when the dialog was built. OtaDialogUtils
                    // does not read the returned Booleans.
                    presenter.batchUpgrade(devIdList)
                    return true
                }

                override fun onCancel(data: Any?): Boolean = true
            }
        )
    }

    override fun showDisableBatchOtaTip(devName: String, count: Int) {
        OtaDialogUtils.showTipDialog(this, getString(R.string.ota_batch_upgrade_disabled, devName, count), getString(R.string.ota_I_know))
    }

    override fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>) {
        // Keeps a single batch sheet open at a time.
        batchDialog?.dismiss()
        batchDialog = AlertDialog.Builder(this)
            .setTitle(R.string.ota_batch_upgrade_title)
            .setMessage(dataList.joinToString("\n") { "${it.roomName}: ${it.devNames.joinToString(", ")}" })
            .setPositiveButton(R.string.ota_upgrade) { _, _ -> presenter.batchUpgrade(dataList.flatMap { it.devIds }) }
            .setNegativeButton(R.string.cancel, null)
            .create()
        // The gravity is set on the created window before show, which places the sheet at the
        // bottom.
        batchDialog!!.window?.setGravity(Gravity.BOTTOM)
        batchDialog!!.show()
    }

    override fun hideBatchOtaBottomDialog() {
        batchDialog?.dismiss()
    }

    override fun showEmptyView() {
        // Clears the rows and sets the count to 0, so "upgrade all" cannot act on stale rows.
        rows.removeAllViews()
        empty.visibility = View.VISIBLE
        count.text = getString(R.string.ota_need_upgrade_count, 0)
        upgradeAll.isEnabled = false
    }

    override fun showFailureView() {
        failure.visibility = View.VISIBLE
    }

    /**
     * The failure state is read back from the view's visibility; no separate flag is kept.
     */
    override fun hasFailureView(): Boolean = failure.visibility == View.VISIBLE

    override fun removeFailureView() {
        failure.visibility = View.GONE
    }

    override fun showBleApConnectGuide(hotspotInfo: Map<String, Any?>, onResult: (success: Boolean, error: Throwable?) -> Unit) {
        apGuide?.dismiss()
        // A missing ssid or password becomes an empty string; any earlier guide is dismissed
        // first.
        apGuide = OtaApConnectViewController.present(
            this, hotspotInfo["ssid"]?.toString().orEmpty(), hotspotInfo["password"]?.toString().orEmpty(), onResult
        )
    }

    override fun dismissBleApConnectGuide() {
        apGuide?.dismiss()
        // Cleared so that resume and back go to the presenter again.
        apGuide = null
    }

    override fun exitPage() {
        finish()
    }
}
