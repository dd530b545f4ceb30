package com.calverex.smart.rntab.api

import com.calverex.smart.api.service.MicroService

/**
 * The panels shown as app tabs: their product ids and UI ids, whose files clearing the cache keeps.
 */
abstract class AbsPanelTabService : MicroService() {

    abstract fun getPanelPids(): List<String>

    abstract fun getPanelUiids(): List<String>
}
