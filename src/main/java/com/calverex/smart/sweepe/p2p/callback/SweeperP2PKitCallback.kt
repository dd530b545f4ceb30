/*
 * Callback reporting either an error code with optional message, or success.
 */
package com.calverex.smart.sweepe.p2p.callback

interface SweeperP2PKitCallback {
    fun onError(errorCode: Int, errorMsg: String?)
    fun onSuccess()
}
