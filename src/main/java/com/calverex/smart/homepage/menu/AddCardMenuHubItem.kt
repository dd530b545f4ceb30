package com.calverex.smart.homepage.menu

/**
 * The "add card" entry of the diy-home add hub: runs the "home_go_to_add_diyhome_card" block.
 */
internal class AddCardMenuHubItem(
    icon: Int,
    title: Int
) : MenuHubItem(true, icon, title, "home_go_to_add_diyhome_card")
