/*
 * Like the plain callback, except success delivers a typed result.
 */
package com.calverex.smart.sweepe.p2p.callback

interface SweeperP2PKitDataCallback<T> {
    fun onError(errorCode: Int, errorMsg: String?)
    fun onSuccess(result: T)
}
