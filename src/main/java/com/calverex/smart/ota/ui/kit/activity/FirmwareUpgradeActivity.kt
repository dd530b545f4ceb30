/*
 * Builds one device's upgrade page from the "devId" extra and lets OtaUpgradePresenter drive it
 * through IFirmwareUpgradeView callbacks. onCreate asks for the firmware info and the auto-upgrade
 * switch state. onUpgradeStatusChanged then picks either the latest-version block or the upgrade
 * block. displayUpgrading, showUpgradeSuccess, showOTATimeOutView and updateFailInfo refine that
 * block as the upgrade runs. A single operation button starts the upgrade, or cancels the wait
 * while the presenter's status is 5. The hotspot guide is told of each resume and handles back
 * presses before the presenter.
 */
package com.calverex.smart.ota.ui.kit.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import com.calverex.ota.R
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.presenter.OtaUpgradePresenter
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.view.ap.OtaApConnectViewController
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The firmware upgrade page of one device (route "update_firmware", extras "devId" and
 * "from_dev_list"): its versions, the upgrade with its progress and outcome, the auto-upgrade
 * switch and the hotspot guide of a BLE-AP upgrade.
 */
class FirmwareUpgradeActivity : BaseActivity(), OtaUpgradeContract.IFirmwareUpgradeView {

    private lateinit var presenter: OtaUpgradePresenter
    private lateinit var tip: View
    private lateinit var tipText: TextView
    private lateinit var latest: View
    private lateinit var latestInfo: TextView
    private lateinit var upgradeBox: View
    private lateinit var state: TextView
    private lateinit var description: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var remainText: TextView
    private lateinit var switchBox: View
    private lateinit var switchDesc: TextView
    private lateinit var autoSwitch: Switch
    private lateinit var bottomMessage: TextView
    private lateinit var operation: TextView
    private var apGuide: OtaApConnectViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ota_activity_update_ota)
        setTitle(R.string.ota_firmware_update)
        tip = find(R.id.llOtaTip)
        tipText = find(R.id.tvOtaTipText)
        latest = find(R.id.ll_latest_version)
        latestInfo = find(R.id.tv_latest_version_info)
        upgradeBox = find(R.id.ll_ota_upgrade_content_box)
        state = find(R.id.tv_sub_title)
        description = find(R.id.tv_description)
        progressBar = find(R.id.pb_progress)
        progressText = find(R.id.tv_progress_left_text)
        remainText = find(R.id.tv_progress_right_text)
        switchBox = find(R.id.rl_ota_switch_box)
        switchDesc = find(R.id.tv_ota_switch_desc)
        autoSwitch = find(R.id.ota_sb_auto_update)
        bottomMessage = find(R.id.tv_bottom_message)
        operation = find(R.id.tv_operation)

        // A missing devId extra reaches the presenter as an empty string.
        presenter = OtaUpgradePresenter(this, intent.getStringExtra("devId").orEmpty(), this)
        operation.setOnClickListener {
            // a sleeping device's upgrade waits for it to wake; the button then lets it go
            if (presenter.getCurrentStatus() == 5) presenter.cancelForWaking() else presenter.startUpgrade()
        }
        // CompoundButton toggles before calling the click listener, so isChecked is already the
        // new state.
        autoSwitch.setOnClickListener { presenter.modifyAutoUpgradeSwitchStatus(autoSwitch.isChecked) }
        // Both requests go out on create; the switch box appears only when the switch status
        // returns.
        presenter.requestFirmwareInfo()
        presenter.fetchAutoUpgradeSwitchStatus()
    }

    private fun <T : View> find(id: Int): T = findViewById<T>(id)!!

    override fun onResume() {
        super.onResume()
        // The guide's answer is ignored here, and unlike the list page this page does not reload
        // on resume.
        apGuide?.handleHostResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (apGuide?.handleBackPressed() == true) return
        presenter.handleBackPressed()
    }

    override fun onDestroy() {
        // The exit is reported before destroy; the guide is dismissed so its window does not
        // outlive the activity.
        presenter.handlePageExit()
        presenter.destroy()
        apGuide?.dismiss()
        super.onDestroy()
    }

    /**
     * Returns false when the extra is absent.
     */
    override fun isFromUpgradeDeviceList(): Boolean = intent.getBooleanExtra("from_dev_list", false)

    override fun updateUpgradeInfo() {
        presenter.requestFirmwareInfo()
    }

    override fun onUpgradeStatusChanged(otaStatus: Int, firmwareType: Int, list: List<UpgradeInfoBean>) {
        // Entries with upgradeStatus 0 have nothing to take and are left out of the description.
        val pending = list.filter { it.upgradeStatus != 0 }
        // Either no pending entry or an overall status of 0 shows the latest-version block; for
        // example, two entries both at 0 list "type: currentVersion" lines.
        if (otaStatus == 0 || pending.isEmpty()) {
            latest.visibility = View.VISIBLE
            upgradeBox.visibility = View.GONE
            operation.visibility = View.GONE
            latestInfo.text = list.joinToString("\n") { "${it.typeDesc ?: it.type}: ${it.currentVersion}" }
            return
        }
        latest.visibility = View.GONE
        upgradeBox.visibility = View.VISIBLE
        operation.visibility = View.VISIBLE
        // Each entry reads like "1: 1.0.0 → 1.1.0", with its desc on the next line when present;
        // entries are separated by a blank line.
        description.text = pending.joinToString("\n\n") {
            "${it.typeDesc ?: it.type}: ${it.currentVersion} → ${it.version}" + if (it.desc.isNullOrEmpty()) "" else "\n${it.desc}"
        }
        val upgrading = OtaDataWrapper.isUpgrading(otaStatus)
        // The upgrading set is tested first, then 5 (waiting for wake-up), then 13 or 14 (queued);
        // anything else, such as 1, shows a new version.
        state.setText(
            when {
                upgrading -> R.string.ota_upgrading
                otaStatus == 5 -> R.string.ota_update_waiting_wake_up
                otaStatus == 13 || otaStatus == 14 -> R.string.ota_update_waiting_for_upgrading
                else -> R.string.ota_has_new_version
            }
        )
        progressBar.visibility = if (upgrading) View.VISIBLE else View.GONE
        // Clears the texts so that an old percentage does not remain once the status leaves the
        // upgrading set.
        if (!upgrading) {
            progressText.text = ""
            remainText.text = ""
        }
        val waking = otaStatus == 5
        // Status 5 stays enabled so the wait can be cancelled. Otherwise any ready status disables
        // the button: 1 enables it, while 2 or 13 disable it.
        operation.isEnabled = waking || !OtaDataWrapper.isReadyUpgrading(otaStatus)
        // A disabled, non-waking button shows the state label, for example the upgrading text.
        when {
            waking -> operation.setText(com.calverex.smart.base.R.string.cancel)
            operation.isEnabled -> operation.setText(R.string.ota_upgrade)
            else -> operation.text = state.text
        }
    }

    override fun displayUpgrading(progress: Int, remainTime: Int) {
        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress
        progressText.text = "$progress%"
        // The remaining time is shown only when positive.
        remainText.text = if (remainTime > 0) getString(com.calverex.smart.ota.ui.kit.R.string.ota_remain_time, remainTime) else ""
    }

    override fun showUpgradeSuccess() {
        // Forces the upgrade block visible and the bar full, and hides the button so nothing can
        // be started again.
        upgradeBox.visibility = View.VISIBLE
        state.setText(R.string.ota_success)
        progressBar.progress = 100
        progressText.text = "100%"
        remainText.text = ""
        operation.visibility = View.GONE
    }

    override fun showOTATimeOutView(type: Int) {
        // Marks the upgrade failed and disables the button; the percentage text is left as it was.
        state.setText(R.string.ota_failed)
        progressBar.visibility = View.GONE
        remainText.text = ""
        operation.isEnabled = false
    }

    override fun showBatchOtaWarning(count: Int?, isShow: Boolean) {
        // Shown only when isShow is true and a count is given; a null count keeps the previous
        // text.
        bottomMessage.visibility = if (isShow && count != null) View.VISIBLE else View.GONE
        if (count != null) bottomMessage.text = getString(R.string.ota_need_upgrade_count, count)
    }

    override fun displayTopNotification(remind: String, hidden: Boolean) {
        // The text is set even when hidden, so showing it later needs a new call.
        tip.visibility = if (hidden || remind.isEmpty()) View.GONE else View.VISIBLE
        tipText.text = remind
    }

    override fun updateFailInfo(text: String) {
        state.text = text
    }

    override fun disableUpgradeClick() {
        operation.isEnabled = false
    }

    override fun hideAutoUpgradeSwitchTab() {
        switchBox.visibility = View.GONE
    }

    override fun onAutoUpgradeStatusChanged(isOpen: Boolean) {
        // Any switch status reply shows the switch box again, even after hideAutoUpgradeSwitchTab.
        switchBox.visibility = View.VISIBLE
        autoSwitch.isChecked = isOpen
    }

    override fun displaySwitchDescText(desc: String) {
        switchDesc.text = desc
    }

    override fun updateConfirmButtonText(text: String) {
        // A later onUpgradeStatusChanged relabels the button, overriding this text.
        operation.text = text
    }

    override fun exitPage() {
        finish()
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
        // Cleared so that back presses go to the presenter again.
        apGuide?.dismiss()
        apGuide = null
    }
}
