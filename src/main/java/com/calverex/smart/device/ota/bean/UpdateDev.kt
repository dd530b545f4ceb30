package com.calverex.smart.device.ota.bean

/**
 * A device of a batch OTA upgrade list; no file of the tree reads a member of it.
 */
class UpdateDev
