package com.calverex.filetransfersession.p2p

import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface

/**
 * A new transfer of the P2P file-transfer SDK, for one session.
 */
internal fun p2pFileTransfer(): ThingP2pFileTransInterface = ThingP2pFileTransManager.getP2pFileTransfer()
