/*
 * Resolves a menu name to the data source behind it from a fixed table. HomeMenuInitialBlock hands
 * this factory to the menu service. Names absent from the table resolve to null, so those menus
 * get no data source.
 */
package com.calverex.smart.homepage.menu

import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.menu.api.IMenuDataSource
import com.calverex.smart.homepage.menu.api.IMenuDataSourceFactory
import com.calverex.smart.homepage.menu.item.AIPlusDataSource
import com.calverex.smart.homepage.menu.item.AiAssistantDataSource
import com.calverex.smart.homepage.menu.item.EnergyDataSource
import com.calverex.smart.homepage.menu.item.GatewayDataSource
import com.calverex.smart.homepage.menu.item.HealthDataSource
import com.calverex.smart.homepage.menu.item.IPCDataSource
import com.calverex.smart.homepage.menu.item.SecurityDataSource
import com.calverex.smart.homepage.menu.item.SpeechDataSource

internal class HomeMenuDataSourceFactory(private val lifecycleOwner: LifecycleOwner) : IMenuDataSourceFactory {

    /**
     * The table is built on the first lookup and then reused, so a given name yields the same
     * instance on every call.
     */
    private val sources: ArrayMap<String, IMenuDataSource> by lazy {
        ArrayMap<String, IMenuDataSource>().also {
            it["home_menu_energy"] = EnergyDataSource()
            it["home_menu_security"] = SecurityDataSource()
            it["home_menu_ipc"] = IPCDataSource()
            it["home_menu_gateway"] = GatewayDataSource()
            it["home_menu_health"] = HealthDataSource()
            // Speech and AI chat share one class and differ only in the constructor flag: false
            // for speech, true for AI chat.
            it["home_menu_speech"] = SpeechDataSource(false)
            it["home_menu_ai_chat"] = SpeechDataSource(true)
            it["home_menu_ai_assistant"] = AiAssistantDataSource()
            it["home_menu_ai_plus"] = AIPlusDataSource()
        }
    }


    override fun getDataSource(menuName: String): IMenuDataSource? {
        return sources[menuName]
    }
}
