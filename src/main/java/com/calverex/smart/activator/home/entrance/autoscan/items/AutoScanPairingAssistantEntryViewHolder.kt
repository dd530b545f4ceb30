/*
 * Holds the pairing-assistant entry row. The entry view is looked up once, at construction, so the
 * delegate can pass it to the controller on every bind. update only defers to the base text
 * holder.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.view.View
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.widgets.pairingassistant.PairingAssistantEntryView
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

class AutoScanPairingAssistantEntryViewHolder(
    itemView: View
) : AbsTextViewHolder<AutoScanPairingAssistantEntryUIBean>(itemView) {

    /**
     * Throws at construction if the inflated layout lacks this id.
     */
    val entryView: PairingAssistantEntryView = itemView.findViewById(R.id.viewPairingAssistantEntry)

    override fun update(dataBean: AutoScanPairingAssistantEntryUIBean?) {
        super.update(dataBean)
    }
}
