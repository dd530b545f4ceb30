package com.calverex.filetransfersession.bean

/**
 * The P2P SDK's start: the user it runs for (empty: the logged-in user).
 */
class ThingInitConfig {
    var userId: String? = null
}
