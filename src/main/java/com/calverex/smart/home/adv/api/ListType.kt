/*
 * List layouts whose type strings fill the list_type field of card events.
 */
package com.calverex.smart.home.adv.api

enum class ListType(val type: String) {

    LINE("line"),
    GIRD("gird"),
    IPC("ipc")
}
