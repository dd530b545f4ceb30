package com.calverex.filetransfersession.bean

/**
 * How to connect to a device: the P2P mode and the timeout in ms.
 */
class ThingConnConfig {
    var mode: Int = 0
    var timeout: Int = 15000
}
