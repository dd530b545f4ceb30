/*
 * Wires the homepage menus when run. It first registers the add-hub entries (add device, add
 * scene, add card, scan) with the hub service. It then attaches the container lifecycle observer,
 * installs the data-source factory and registers the menu items with the menu service. Each half
 * is skipped when its service is not found.
 */
package com.calverex.smart.homepage.menu

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.AbsHomeHubService
import com.calverex.smart.homepage.api.BaseLogicBlockEx
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.item.AIPlusMenuItem
import com.calverex.smart.homepage.menu.item.AddMenuItem
import com.calverex.smart.homepage.menu.item.AiAssistantMenuItem
import com.calverex.smart.homepage.menu.item.AiChatMenuItem
import com.calverex.smart.homepage.menu.item.EnergyMenuItem
import com.calverex.smart.homepage.menu.item.GatewayMenuItem
import com.calverex.smart.homepage.menu.item.HealthMenuItem
import com.calverex.smart.homepage.menu.item.IpcMenuItem
import com.calverex.smart.homepage.menu.item.SecurityMenuItem
import com.calverex.smart.homepage.menu.item.SpeechMenuItem
import com.calverex.smart.homepage.toolbar.R

internal class HomeMenuInitialBlock(private val lifecycleOwner: LifecycleOwner) : BaseLogicBlockEx(lifecycleOwner, "homepage_menu_init") {

    override fun runEx(input: Any?) {
        serviceOf<AbsHomeHubService>()?.also {
            // A single instance is shared by the homepage, DIY-home and room add hubs.
            MenuHubItem(true,
                R.drawable.ic_home_add_device,
                R.string.thing_home_addhub_device,
                "home_go_to_add_device").also { item ->
                it.registerHubItem("homepage_add", item)
                it.registerHubItem("homepage_diyhome_add", item)
                it.registerHubItem("homepage_room_add", item)
            }
            // The first argument comes from the is_scene_support resource, read once each time
            // this block runs.
            MenuHubItem(getResBool(R.bool.is_scene_support),
                R.drawable.ic_home_add_scene,
                R.string.thing_home_addhub_scene,
                "home_go_to_add_scene").also { item ->
                it.registerHubItem("homepage_add", item)
                it.registerHubItem("homepage_diyhome_add", item)
                it.registerHubItem("homepage_room_add", item)
            }
            // The add-card entry goes only to the DIY-home hub, unlike the other three entries.
            it.registerHubItem(
                "homepage_diyhome_add", AddCardMenuHubItem(
                    R.drawable.ic_home_add_diyhome_card,
                    R.string.thing_add_diyhome_card
                )
            )
            // Scan enablement is not passed here; ScanMenuHubItem works it out itself.
            ScanMenuHubItem(R.drawable.ics_home_scan, R.string.thing_add_scancode).also { item ->
                it.registerHubItem("homepage_add", item)
                it.registerHubItem("homepage_diyhome_add", item)
                it.registerHubItem("homepage_room_add", item)
            }
        }

        serviceOf<AbsHomeMenuService>()?.also {
            // The lifecycle registry brings a newly added observer up to the owner's current
            // state. So onCreate still runs when this block executes after the owner is created.
            lifecycleOwner.lifecycle.addObserver(HomeContainerLifecycleObserver(it))
            it.setMenuDataSourceFactory(HomeMenuDataSourceFactory(lifecycleOwner))
            it.registerMenuItem(AddMenuItem())
            it.registerMenuItem(SpeechMenuItem())
            it.registerMenuItem(AiChatMenuItem())
            it.registerMenuItem(AiAssistantMenuItem())
            it.registerMenuItem(AIPlusMenuItem())
            it.registerMenuItem(IpcMenuItem())
            it.registerMenuItem(GatewayMenuItem())
            it.registerMenuItem(SecurityMenuItem())
            it.registerMenuItem(EnergyMenuItem())
            it.registerMenuItem(HealthMenuItem())
        }
    }
}
