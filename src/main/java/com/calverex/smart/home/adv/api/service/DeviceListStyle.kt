/*
 * Names the two device-list layouts, grid and list.
 */
package com.calverex.smart.home.adv.api.service

enum class DeviceListStyle {

    GRID,

    LIST
}
