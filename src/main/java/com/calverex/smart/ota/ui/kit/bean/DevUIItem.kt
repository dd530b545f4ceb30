package com.calverex.smart.ota.ui.kit.bean

/**
 * A row of the upgrade device list.
 */
interface DevUIItem
