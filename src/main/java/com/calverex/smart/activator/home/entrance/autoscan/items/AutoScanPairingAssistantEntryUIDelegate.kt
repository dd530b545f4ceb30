/*
 * Adds a pairing-assistant entry row to the list framework. The delegate claims only
 * AutoScanPairingAssistantEntryUIBean instances, inflates the entry layout and wraps the view in a
 * holder. On each bind it hands the holder's entry view to a shared controller, tagged with the
 * auto-scan-failure source. Binding never reads the bean's contents.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.content.Context
import android.view.View
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.widgets.pairingassistant.DefaultPairingAssistantEntryController
import com.calverex.smart.activator.ui.kit.widgets.pairingassistant.PairingAssistantEntryController
import com.calverex.smart.activator.ui.kit.widgets.pairingassistant.PairingAssistantSource
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class AutoScanPairingAssistantEntryUIDelegate(
    context: Context
) : BaseUIDelegate<AutoScanPairingAssistantEntryUIBean, AutoScanPairingAssistantEntryViewHolder>(
    context
) {

    /**
     * The controller is assigned without being constructed, so every delegate instance refers to
     * the same shared controller.
     */
    private val pairingAssistantController: PairingAssistantEntryController = DefaultPairingAssistantEntryController

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is AutoScanPairingAssistantEntryUIBean
    }

    override fun getLayoutResId(): Int = R.layout.activator_auto_scan_pairing_assistant_entry

    override fun updateViewHolder(
        viewHolder: AutoScanPairingAssistantEntryViewHolder?,
        dataBean: AutoScanPairingAssistantEntryUIBean?
    ) {
        // If the holder is null there is nothing to bind. A null dataBean still leads to an
        // attach, because the bean is never read.
        val holder = viewHolder ?: return
        pairingAssistantController.attach(
            holder.entryView,
            PairingAssistantSource.AutoScanFailure
        )
    }

    override fun generateViewHolder(view: View?): AutoScanPairingAssistantEntryViewHolder {
        return AutoScanPairingAssistantEntryViewHolder(view!!)
    }

    /**
     * This row supplies no operator.
     */
    override fun generateOperator(): IOperator<*>? = null
}
