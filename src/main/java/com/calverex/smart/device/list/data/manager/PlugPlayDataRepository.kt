/*
 * Fills in activation hints on device cards during fusion. A connected device gets the prefix and
 * suffix texts. A disconnected one gets a single hint with its suffix cleared. The three strings
 * are resolved from resources on first use and then reused, and cards without an ActivationHint
 * are left untouched.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.device.list.api.bean.ActivationHint
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.ext.getStringGlobal
import com.calverex.smart.device.list.data.R

class PlugPlayDataRepository : ISingleMinorDataRepository {

    private val connectedHintPrefix by lazy {
        getStringGlobal(R.string.thing_plug_play_connected_activation_hint)
    }

    private val connectedHintSuffix by lazy {
        getStringGlobal(R.string.thing_plug_play_connected_activation_hint_suffix)
    }

    private val disconnectedHint by lazy {
        getStringGlobal(R.string.thing_plug_play_disconnected_activation_hint)
    }

    override fun name(): String {
        return "PlugPlayDataRepository"
    }

    /**
     * Applies the same rule as the single-item overload to every card; the two bodies must be kept
     * identical.
     */
    override fun fusion(list: Map<String, HomeItemUIBean>) {
        for (bean in list.values) {
            val deviceCardHint = bean.deviceCardHint
            if (deviceCardHint is ActivationHint) {
                if (deviceCardHint.isConnected) {
                    deviceCardHint.hint = connectedHintPrefix
                    deviceCardHint.suffix = connectedHintSuffix
                } else {
                    deviceCardHint.hint = disconnectedHint
                    // Clearing the suffix stops a card that switched from connected to
                    // disconnected from keeping the old suffix text.
                    deviceCardHint.suffix = null
                }
            }
        }
    }

    override fun fusion(data: HomeItemUIBean) {

        val deviceCardHint = data.deviceCardHint
        if (deviceCardHint is ActivationHint) {
            if (deviceCardHint.isConnected) {
                deviceCardHint.hint = connectedHintPrefix
                deviceCardHint.suffix = connectedHintSuffix
            } else {
                deviceCardHint.hint = disconnectedHint
                deviceCardHint.suffix = null
            }
        }
    }

    /**
     * Holds no listeners or resources, so there is nothing to release.
     */
    override fun destroy() {

    }

    /**
     * This repository loads no data; all its work happens in fusion.
     */
    override fun run() {
        // Do nothing
    }

    override fun triggerTiming(): Int = 256
}
