/*
 * Interaction kinds whose type strings fill the interaction_type field of device card click
 * events.
 */
package com.calverex.smart.home.adv.api

enum class InteractionType(val type: String) {

    OPEN_RN_PAGE("open_rnpage"),
    CLICK_SWITCH("clickSwitch"),
    SHOW_QUICK_DP("showQuickDp"),
    CLICK_QUICK_DP("clickQuickDp"),
    CLICK_SCENE_RECOMMEND("click_scene_recommend"),

}
