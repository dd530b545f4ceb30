package com.calverex.smart.sweepe.p2p.bean

/**
 * A file from the robot vacuum, as the panel takes it: its type (0 map, 1 clean path, 3
 * navigation path) and its bytes in upper-case hex.
 */
class SweeperP2PBean {
    var type: Int = -1
    var data: String? = null
}
