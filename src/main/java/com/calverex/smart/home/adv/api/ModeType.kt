/*
 * Home modes whose type strings fill the mode_type field of card events.
 */
package com.calverex.smart.home.adv.api

enum class ModeType(val type: String) {

    DIY_HOME("diy_home"),
    DIY_ROOM("diy_room"),
    ROOM("room"),
    NORMAL("normal")
}
